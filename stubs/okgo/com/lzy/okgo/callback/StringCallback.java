package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Replacement for OkGo 2.x's StringCallback: receives the response body as text, or the failure,
 * on the main thread.
 */
public abstract class StringCallback {

    /** the server answered with a 2xx status; s is the body */
    public abstract void onSuccess(String s, Call call, Response response);

    /** no answer (response is null) or an error status; the body has been read and closed */
    public void onError(Call call, Response response, Exception e) {
    }
}
