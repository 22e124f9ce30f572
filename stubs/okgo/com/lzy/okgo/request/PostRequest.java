package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Replacement for OkGo 2.x's PostRequest: a POST with a JSON body and a tag, sent by {@link OkGo}.
 */
public class PostRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private Object tag;
    /**
     * Without upJson this posts an empty JSON body, where OkGo would send form parameters.
     */
    private String json = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(StringCallback callback) {
        Request request = new Request.Builder().url(url).tag(tag).post(RequestBody.create(json, JSON)).build();
        OkGo.getInstance().enqueue(request, callback);
    }
}
