package com.peldadex.bwell.model.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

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
        Answer.Login login = post(server.url() + "user/login22", "{\"nickName\":\"nobody\",\"password\":\"x\"}", new Answer.Login());
        assertTrue(login.await().isRS());
        assertEquals(109, login.await().getT().resultCode);
    }

    @Test
    public void noAnswerOrErrorStatusEndsInOnError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (String url : new String[]{"http://127.0.0.1:" + closedPort + "/user/login22", server.url() + "no/such/path"}) {
            HttpResult<?> result = post(url, "{}", new Answer.Base()).await();
            assertFalse(result.isRS());
            assertNull(result.getT());
            assertTrue(result.toString().contains("onError"));
        }
    }

    @Test
    public void cancelledCallDeliversNothing() throws Exception {
        Answer.Base answer = post(server.url() + "user/login22", "{}", new Answer.Base());
        OkGo.getInstance().cancelTag(this);
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(answer.result);
    }

    private <T, A extends Answer<T> & HttpResponse<T>> A post(String url, String json, A answer) {
        OkGo.post(url).tag(this).upJson(json).execute(new MyStringCallback<>(url, json, answer));
        return answer;
    }
}
