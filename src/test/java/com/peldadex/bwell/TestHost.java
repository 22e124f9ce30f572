package com.peldadex.bwell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.RegisterResponse;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.model.upload.UploadUtils;
import com.peldadex.bwell.ui.activity.LoginActivity;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.utils.MD5Utils;
import com.peldadex.server.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The app as a person uses it, against the replacement cloud server on 127.0.0.1. */
public final class TestHost {
    public static final String PASSWORD = "secret12";

    private TestHost() {
    }

    /** Starts the replacement server on a free port and points the app at it. */
    public static CloudServer startServer() throws IOException {
        CloudServer server = new CloudServer(0);
        System.setProperty("bwell.server", server.url());
        return server;
    }

    public static void stop(CloudServer server) {
        UploadUtils.getInstance().stop(); // the upload loop a login started ends with the test
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            try {
                if (thread.getClass().getName().endsWith("UploadUtils$UploadThread")) thread.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        System.clearProperty("bwell.server");
        server.stop();
    }

    /**
     * SystemClock.sleep off the main thread sleeps for real, as on a phone (Robolectric's paused clock would move the
     * app's time forward by each pass of the upload loop). For tests that time a device: @Config(shadows = RealSleep.class).
     */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until the condition holds: server replies and device frames arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A person's pause between two taps (the app ignores taps closer than 300 ms). */
    public static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(350));
    }

    /** Creates an account on the server with the emailed code, through the app's client as the sign-up screens do. */
    public static void register(CloudServer server, String nickName, String email) {
        AtomicReference<HttpResult<BaseResponse>> sent = new AtomicReference<>();
        NetUtils.getInstance().getEmailCode(TestHost.class, email, 1, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                sent.set(result);
            }
        });
        waitFor(() -> sent.get() != null);
        AtomicReference<HttpResult<RegisterResponse>> done = new AtomicReference<>();
        NetUtils.getInstance().registerHostUserByEmail(TestHost.class, nickName, email, server.lastCode(email),
                MD5Utils.getMd5(PASSWORD), 170, 0, 0, "1990-10-16", 0, "", new HttpResponse<RegisterResponse>() {
                    @Override
                    public void result(HttpResult<RegisterResponse> result) {
                        done.set(result);
                    }
                });
        waitFor(() -> done.get() != null);
        assertTrue(done.get().isRS() && done.get().getT().resultCode == 0);
    }

    /** Opens the launcher screen, types the name and password and taps log in; returns the home screen it opens. */
    public static MainActivity logIn(String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ((EditText) login.findViewById(R.id.et_name_login)).setText(name);
        ((EditText) login.findViewById(R.id.et_psw_login)).setText(PASSWORD);
        pause();
        login.login(null);
        pause();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(shadowOf(login).getNextStartedActivity());
    }

    /** Starts the activity of an Intent the app sent, as the system does. */
    @SuppressWarnings("unchecked")
    public static <A extends android.app.Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
