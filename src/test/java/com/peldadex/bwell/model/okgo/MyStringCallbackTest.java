package com.peldadex.bwell.model.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** A server call as OkGoNet.postJson makes it: OkGo posts the JSON, MyStringCallback parses the answer into the T of HttpResponse<T>. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App comes into the build with ComLib
public class MyStringCallbackTest {

    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new CloudServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void answerIsParsedIntoT() {
        AtomicReference<HttpResult<LoginResponseSubInfo>> got = new AtomicReference<>();
        post(server.url() + "user/login22", "{\"nickName\":\"nobody\",\"password\":\"x\"}", new HttpResponse<LoginResponseSubInfo>() {
            @Override
            public void result(HttpResult<LoginResponseSubInfo> result) {
                got.set(result);
            }
        });
        HttpResult<LoginResponseSubInfo> result = await(got);
        assertTrue(result.isRS());
        assertEquals(109, result.getT().resultCode);
    }

    @Test
    public void noAnswerOrErrorStatusEndsInOnError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (String url : new String[]{"http://127.0.0.1:" + closedPort + "/user/login22", server.url() + "no/such/path"}) {
            AtomicReference<HttpResult<BaseResponse>> got = new AtomicReference<>();
            post(url, "{}", new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    got.set(result);
                }
            });
            HttpResult<BaseResponse> result = await(got);
            assertFalse(result.isRS());
            assertNull(result.getT());
            assertTrue(result.toString().contains("onError"));
        }
    }

    @Test
    public void cancelledCallDeliversNothing() throws Exception {
        AtomicReference<HttpResult<BaseResponse>> got = new AtomicReference<>();
        post(server.url() + "user/login22", "{}", new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                got.set(result);
            }
        });
        OkGo.getInstance().cancelTag(this);
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(got.get());
    }

    private <T> void post(String url, String json, HttpResponse<T> response) {
        OkGo.post(url).tag(this).upJson(json).execute(new MyStringCallback<>(url, json, response));
    }

    /** runs the main looper until the answer is delivered */
    static <T> T await(AtomicReference<T> got) {
        long end = System.currentTimeMillis() + 10000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (got.get() == null) throw new AssertionError("no answer");
        return got.get();
    }
}
