package com.peldadex.bwell.model.okgo;

import android.os.Looper;

import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.bwell.domain.http.RegisterResponse;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.domain.http.TemHisListData;

import org.robolectric.Shadows;

/**
 * Catches the result of a server call. MyStringCallback reads T off the declared result method,
 * so each T has its own subclass below.
 */
abstract class Answer<T> {

    volatile HttpResult<T> result;

    /** runs the main looper until the result is delivered */
    HttpResult<T> await() {
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (result == null) throw new AssertionError("no answer");
        return result;
    }

    static class Base extends Answer<BaseResponse> implements HttpResponse<BaseResponse> {
        @Override
        public void result(HttpResult<BaseResponse> result) {
            this.result = result;
        }
    }

    static class Login extends Answer<LoginResponseSubInfo> implements HttpResponse<LoginResponseSubInfo> {
        @Override
        public void result(HttpResult<LoginResponseSubInfo> result) {
            this.result = result;
        }
    }

    static class Register extends Answer<RegisterResponse> implements HttpResponse<RegisterResponse> {
        @Override
        public void result(HttpResult<RegisterResponse> result) {
            this.result = result;
        }
    }

    static class Scale extends Answer<ScaleHisListData> implements HttpResponse<ScaleHisListData> {
        @Override
        public void result(HttpResult<ScaleHisListData> result) {
            this.result = result;
        }
    }

    static class Tem extends Answer<TemHisListData> implements HttpResponse<TemHisListData> {
        @Override
        public void result(HttpResult<TemHisListData> result) {
            this.result = result;
        }
    }
}
