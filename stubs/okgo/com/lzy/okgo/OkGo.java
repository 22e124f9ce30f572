package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for OkGo 2.x (com.lzy.okgo), over okhttp3: the global settings the app makes at start
 * (debug log, cache mode, connect timeout, retry count), POST requests with a tag, cancelTag.
 * Results are delivered on the main thread; a cancelled request delivers nothing.
 */
public class OkGo {

    private static OkGo instance;

    private OkHttpClient client = new OkHttpClient();
    private final Set<Call> calls = ConcurrentHashMap.newKeySet();
    private Logger logger;
    private Level level;
    private boolean logException;
    private int retryCount;

    /** nothing to keep: the requests need no context */
    public static void init(Application app) {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** logs every request and answer under the tag at the level, and failures when isLogException */
    public OkGo debug(String tag, Level level, boolean isLogException) {
        this.logger = Logger.getLogger(tag);
        this.level = level;
        this.logException = isLogException;
        return this;
    }

    /** NO_CACHE, the one mode the app asks for: requests always go to the network */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setConnectTimeout(long milliseconds) {
        client = client.newBuilder().connectTimeout(milliseconds, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** how many times a request that got no answer is sent again */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public void cancelTag(Object tag) {
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void enqueue(Request request, StringCallback callback) {
        if (logger != null) logger.log(level, "--> POST " + request.url());
        send(client.newCall(request), callback, retryCount);
    }

    private void send(Call call, final StringCallback callback, final int retries) {
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) {
                    calls.remove(c);
                    send(c.clone(), callback, retries - 1);
                    return;
                }
                if (logger != null && logException) logger.log(level, "<-- failed " + c.request().url(), e);
                deliver(c, () -> callback.onError(c, null, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                } finally {
                    response.close();
                }
                if (logger != null) logger.log(level, "<-- " + response.code() + " " + c.request().url() + " " + body);
                if (response.isSuccessful()) {
                    deliver(c, () -> callback.onSuccess(body, c, response));
                } else {
                    deliver(c, () -> callback.onError(c, response, new IOException("HTTP " + response.code() + " " + response.message())));
                }
            }
        });
    }

    private void deliver(Call call, Runnable result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (calls.remove(call) && !call.isCanceled()) result.run();
        });
    }
}
