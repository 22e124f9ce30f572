package com.peldadex.bwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.HealthConnectStandIn;

/** The app as a person uses it, against the replacement cloud server on 127.0.0.1. */
public final class TestHost {
    public static final String PASSWORD = "secret12";
    /**
     * Controllers made by open; stop destroys them newest first.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /** The phone's Health Connect, published by startServer. */
    public static HealthConnectStandIn healthConnect;

    private TestHost() {
    }

    /** Starts the replacement server on a free port and points the app at it; publishes the phone's Health Connect. */
    public static CloudServer startServer() throws IOException {
        healthConnect = HealthConnectStandIn.publish();
        CloudServer server = new CloudServer(0);
        System.setProperty("bwell.server", server.url());
        return server;
    }

    /** Stops the server, and the upload loop that logging in started (its thread outlives the test). */
    public static void stop(CloudServer server) {
        // The upload loop is ended first, while the server still answers. Only then are screens,
        // the property and the server taken down.
        endProcess();
        for (int i = OPENED.size() - 1; i >= 0; i--) OPENED.remove(i).destroy(); // and its screens (EventBus outlives them)
        System.clearProperty("bwell.server");
        server.stop();
    }

    /** What ends with the app's process: the upload loop a login started (it would outlive the test). */
    public static void endProcess() {
        UploadUtils.getInstance().stop();
        // Found by class name, as the loop's thread class is nested in UploadUtils. Each gets up
        // to 5 s; one still running after that is left without failing the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("UploadUtils$UploadThread")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** FileProvider keeps the folders of the first app it served, for good; each test's app has folders of its own. */
    public static void forgetFileProviderRoots() {
        try {
            // Reads the private static sCache by reflection. If the library renames it, this fails
            // with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts JSON to the replacement server as the app's client does; returns its answer. */
    public static JsonObject post(CloudServer server, String path, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // setDoOutput makes HttpURLConnection send a POST. A non-2xx answer throws from
            // getInputStream and fails the test. The reply must be a JSON object.
            http.setDoOutput(true);
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The account's host and members as the server hands them out at log in. */
    public static JsonArray family(CloudServer server, String host) {
        // The password goes as its MD5, as register stores it.
        return post(server, "user/login22", "{\"nickName\":\"" + host + "\",\"password\":\"" + MD5Utils.getMd5(PASSWORD) + "\"}")
                .getAsJsonArray("resultData");
    }

    /** Adds a member to the account on the server (as another phone of the family would); returns its id. */
    public static long addMember(CloudServer server, String host, String name, String birthday) {
        // The host is the first entry of the family array.
        long hostId = family(server, host).get(0).getAsJsonObject().get("userId").getAsLong();
        return post(server, "user/addChild", "{\"mainId\":" + hostId + ",\"nickName\":\"" + name + "\",\"birthday\":\"" + birthday
                + "\",\"height\":150,\"sex\":1}").getAsJsonObject("resultData").get("userId").getAsLong();
    }

    /** Runs the main looper, and its clock, until the condition holds: server replies and device frames arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 2000 rounds of 10 ms looper time plus 5 ms real sleep. That is 20 s on the app's
        // clock and at least 10 s of wall time before "timed out".
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // time goes on while a person waits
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
            // Both real time and Robolectric's clock move 350 ms, over the app's 300 ms limit
            // whichever clock it reads.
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
        // The code must be sent before server.lastCode can return it.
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
        // resultCode 0 is taken as success.
        assertTrue(done.get().isRS() && done.get().getT().resultCode == 0);
    }

    /** Starts the app from the launcher: its first screen. */
    public static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The text of the latest toast (the app's MyToast shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts without that view fall back to the shadow's own text.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_msg);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Opens the launcher screen, types the name and password and taps log in; returns the home screen it opens. */
    public static MainActivity logIn(String name) {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.et_name_login)).setText(name);
        ((EditText) login.findViewById(R.id.et_psw_login)).setText(PASSWORD);
        // Keeps the login tap from being ignored after the previous one.
        pause();
        login.login(null);
        // Login is done once the screen asks to start the next activity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(shadowOf(login).getNextStartedActivity());
    }

    /** Answers the platform's permission request the screen started, as a person does; allowed, the system grants them. */
    public static List<String> answerPermissions(Activity screen, boolean allow) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granted both in the application shadow and in the package manager, so either kind of
        // permission check sees it.
        for (int i = 0; allow && i < names.length; i++) { // the app holds them, and its package shows them granted
            shadowOf(screen.getApplication()).grantPermissions(names[i]);
            screen.getPackageManager().grantRuntimePermission(screen.getPackageName(), names[i], Process.myUserHandle());
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Delivers the result to the screen before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return Arrays.asList(names);
    }

    /** Starts the activity of an Intent the app sent, as the system does. */
    @SuppressWarnings("unchecked")
    public static <A extends android.app.Activity> A open(Intent intent) {
        try {
            // The Intent must name its component; one without a component throws
            // NullPointerException here.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> controller = Robolectric.buildActivity(type, intent);
            OPENED.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
