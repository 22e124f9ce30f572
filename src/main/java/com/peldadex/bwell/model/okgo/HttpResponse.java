/*
 * Callback that receives the outcome of a finished HTTP request as an HttpResult.
 */
package com.peldadex.bwell.model.okgo;

public interface HttpResponse<T> {

    void result(HttpResult<T> result);
}
