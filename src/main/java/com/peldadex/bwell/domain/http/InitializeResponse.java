/*
 * Initialization response whose resultData is a plain string instead of a nested bean; it is a
 * public field with no getter.
 */
package com.peldadex.bwell.domain.http;

/**
 * 初始化, resultData 为公告内容
 */

public class InitializeResponse extends BaseResponse {

    public String resultData;

    @Override
    public String toString() {
        return "InitializeResponse{" +
                "resultData='" + resultData + '\'' + ", resultCode=" + resultCode + ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
