/*
 * Envelope that every response class here extends; resultCode and resultMessage are public so
 * subclasses print them straight from their own toString.
 */
package com.peldadex.bwell.domain.http;

/**
 * 接口返回的基本结构
 */

public class BaseResponse {

    /**
     * Holds 0 if the JSON has no resultCode, so a missing code looks the same as a real code of 0.
     */
    public int resultCode;
    public String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
