/*
 * Holds the outcome of one HTTP request. The URL and request parameters are fixed at construction.
 * The success flag, description, parsed object and raw response are filled in later by setParams.
 */
package com.peldadex.bwell.model.okgo;

public class HttpResult<T> {
    public HttpResult(String url,String request){
        this.url = url;
        this.request = request;
    }

    /**
     * Overwrites all four outcome fields at once. Failing requests pass null for t, and error
     * paths also pass null for response.
     */
    public void setParams(boolean isRS,String desc,T t,String response){
        this.isRS = isRS;
        this.desc = desc;
        this.t = t;
        this.response = response;
    }

    /** 是否请求成功 */
    private boolean isRS;

    /** 请求描述 */
    private String desc;

    /** 请求地址 */
    private String url;

    /** 请求参数 */
    private String request;

    /** 请求响应 */
    private String response;

    /** 解析的泛型 */
    private T t;

    public boolean isRS() {
        return isRS;
    }

    public T getT() {
        return t;
    }

    @Override
    public String toString() {
        // Multi-line dump of every field for logging, including the raw response text.
        return "HttpResult{" +
                "是否请求成功isRS = " + isRS +
                "\n 请求描述desc = '" + desc + '\'' +
                "\n 请求地址url = '" + url + '\'' +
                "\n 请求参数request = '" + request + '\'' +
                "\n 请求响应responseStr = '" + response + '\'' +
                "\n 解析的泛型 T = " + t +
                '}';
    }
}
