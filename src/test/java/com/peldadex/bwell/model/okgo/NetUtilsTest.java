/*
 * Checks that NetUtils.login reports failure through its HttpResponse when no answer comes. The
 * test uses two addresses: one with nothing listening, and one path the test server does not
 * serve. For each, it points the app there through the "bwell.server" system property, runs the
 * login and waits for the callback. It then checks that the result is not a success, carries no
 * data and names onError.
 */
package com.peldadex.bwell.model.okgo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** A server call that gets no answer (no server, or an error status): MyStringCallback still hands the caller a failed result. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5"; // MD5 as the app sends it

    private CloudServer server;

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stopServer() {
        TestHost.stop(server);
    }

    @Test
    public void callWithoutAnAnswerEndsInOnError() throws Exception {
        String closed;
        // Binding to port 0 picks a free port, and the socket closes on leaving the try, so
        // nothing listens at the address built from it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        for (String address : new String[]{closed, server.url() + "nowhere/"}) { // no server; an error status
            System.setProperty("bwell.server", address);
            AtomicReference<HttpResult<LoginResponseSubInfo>> login = new AtomicReference<>();
            NetUtils.getInstance().login(this, "Ann", PASSWORD, new HttpResponse<LoginResponseSubInfo>() {
                @Override
                public void result(HttpResult<LoginResponseSubInfo> result) {
                    login.set(result);
                }
            });
            // The callback comes asynchronously, so the result is read only after it has been set.
            TestHost.waitFor(() -> login.get() != null);
            assertFalse(login.get().isRS());
            assertNull(login.get().getT());
            assertTrue(login.get().toString().contains("onError"));
        }
    }
}
