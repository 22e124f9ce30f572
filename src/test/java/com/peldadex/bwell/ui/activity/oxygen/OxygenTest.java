/*
 * Drives the oximeter screens end to end under Robolectric against a local CloudServer: start()
 * launches the server, grants Bluetooth and location permissions, turns on the GPS provider and
 * registers a member, and stop() shuts the server down after each test. Tests step the main looper
 * by fixed spans and poll with TestHost.waitFor, because readings come from the OximeterStandIn
 * object and HTTP answers arrive through callbacks. The send helper pushes uploads and deletes
 * straight through NetUtils, so a test can set or change server data without the screen knowing.
 */
package com.peldadex.bwell.ui.activity.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.adapters.OxygenMainHisLvAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.activity.devices.BondDeviceActivity;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.OximeterStandIn;

/** The oximeter jobs: measuring from the home screen's card, the history with paging and delete. */
@RunWith(RobolectricTestRunner.class)
public class OxygenTest {
    /**
     * Created fresh in start() for each test; historyPagesOnScrollAndDeletes stops it partway
     * through, and stop() still passes it to TestHost.stop afterwards.
     */
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before login, so every activity opened later already holds these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestHost.register(server, "Ann", "ann@example.com");
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    /** Nothing bound: the card opens the bind screen; bound: it opens the oximeter, which measures, saves, uploads and shows, once a measurement. */
    @Test
    public void measureFromTheHomeCard() throws InterruptedException {
        // At this address the device reports oxygen 97, pulse 72 and PI 2.5, which are the values
        // asserted on the screen below.
        OximeterStandIn oximeter = new OximeterStandIn("0C:00:00:00:00:04").measure(97, 72, 2.5f);
        MainActivity home = TestHost.logIn("Ann");
        TestHost.pause();
        // No oximeter is bound yet, so this first tap on the card starts the bind screen rather
        // than the measuring screen.
        home.findViewById(R.id.m_kshcl_oxygen_tv).performClick();
        TestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        BondDeviceActivity bind = TestHost.open(shadowOf(home).getNextStartedActivity());
        // Selects the first device found, then presses next twice with the looper idled in
        // between; after the second press the stored bound address must equal the device's.
        shadowOf((ListView) bind.findViewById(R.id.search_pair_lv)).performItemClick(0);
        bind.findViewById(R.id.next_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.next_bt).performClick();
        assertEquals(oximeter.address, PsUtils.getBindOxygenAddress());

        TestHost.pause();
        // The same card tap, now with an address stored, starts OxygenMainActivity.
        home.findViewById(R.id.m_kshcl_oxygen_tv).performClick();
        TestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        OxygenMainActivity screen = TestHost.open(shadowOf(home).getNextStartedActivity());
        Thread.sleep(1000); // the screen drops a result that comes within 1 s (of the phone's time) of the last tap
        // 22 seconds of looper time gives the screen room to connect, take the reading, save it
        // and run its upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        ListView history = screen.findViewById(R.id.lv_oxygen_view);
        TestHost.waitFor(() -> history.getAdapter().getCount() == 1 && text(screen, R.id.tv_oxygen).equals("97"));
        long user = UserDao.getCurrentUseUser().user_id;
        // A null pending record means the saved measurement was uploaded and removed from the
        // phone.
        assertNull(MeasureDao.getOxygenUploadMeasureRecord(user));
        assertEquals("97", text(history.getAdapter().getView(0, null, history), R.id.tv_his_oxygen));
        assertEquals("72", text(screen, R.id.tv_pluse));
        assertEquals("2.5", text(screen, R.id.tv_pi));

        // the finger out a while (the oximeter sends on, with no finger), then in again: one more record
        for (int second = 0; second < 50; second++) {
            // At step 20 of 50 the reading switches to 95, 80 and 1.8, so the screen sees 20
            // repeats of the old value, then 30 of the new one, and must store only the change.
            if (second == 20) oximeter.measure(95, 80, 1.8f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100); // the screen drops a result within 1 s of the last: time goes on as for a person
        }
        TestHost.waitFor(() -> MeasureDao.getOxygenUploadMeasureRecord(user) == null && text(screen, R.id.tv_oxygen).equals("95"));
        // The server holds exactly 2 records, the first reading and the one after the switch;
        // repeated identical readings added none.
        assertEquals(2, TestHost.post(server, "bloodOxygen/get/page/data", "{\"userId\":" + user + "}")
                .getAsJsonObject("resultData").get("count").getAsInt());
    }

    /** Records uploaded as the app does; the history pages on scroll and ends with "no more"; a long-pressed row is deleted. */
    @Test
    public void historyPagesOnScrollAndDeletes() throws InterruptedException {
        TestHost.logIn("Ann");
        Userinfos user = UserDao.getCurrentUseUser();
        // Twelve records on consecutive days with oxygen 80 + i, so the oldest has 81 and the
        // newest 92.
        for (int i = 1; i <= 12; i++) {
            OxygenUploadMeasureRecord_new record = new OxygenUploadMeasureRecord_new();
            record.user_id = user.user_id;
            record.measureTime = String.format("2026-03-%02d 08:00:00", i);
            record.oxygen = 80 + i;
            record.bpm = 70;
            record.pi = 1.5f;
            send(answer -> NetUtils.getInstance().uploadOxygenData(this, record, answer));
        }
        // The bind is written straight to PsUtils, which skips the bind screen entirely.
        PsUtils.setBindOxygenAddress("0C:00:00:00:00:04");
        PsUtils.setBindOxygenName("Oximeter-BLE");
        OxygenMainActivity screen = TestHost.open(new Intent(RuntimeEnvironment.getApplication(), OxygenMainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView history = screen.findViewById(R.id.lv_oxygen_view);
        // The first page is 10 rows, newest first, and the live figure shows the latest record,
        // 92.
        TestHost.waitFor(() -> history.getAdapter().getCount() == 10 && text(screen, R.id.tv_oxygen).equals("92"));
        scrollToBottom(screen);
        TestHost.waitFor(() -> history.getAdapter().getCount() == 12);
        // Once the second page has loaded, row 11 is the oldest record, oxygen 81.
        assertEquals("81", text(history.getAdapter().getView(11, null, history), R.id.tv_his_oxygen));
        Thread.sleep(3000); // the screen loads at most once in 3 s (of the phone's time)
        // A second scroll after the 3-second gap asks for a page that does not exist, which brings
        // up the no-more label.
        scrollToBottom(screen);
        TextView noMore = screen.findViewById(R.id.tv_oxygen_nomore);
        TestHost.waitFor(() -> noMore.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.No_more), noMore.getText().toString());

        // The top row, 92, is deleted, which leaves 11 rows; the screen fetches the latest again
        // and shows 91.
        deleteFirstRow(history);
        TestHost.waitFor(() -> history.getAdapter().getCount() == 11 && text(screen, R.id.tv_oxygen).equals("91")); // latest refetched
        // a row deleted meanwhile on another phone: the server refuses, the row stays
        String id = ((OxygenMainHisLvAdapter) history.getAdapter()).getDatas().get(0).getId();
        send(answer -> NetUtils.getInstance().getOxygenDelData(this, id, answer));
        deleteFirstRow(history);
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null
                && text(ShadowToast.getLatestToast().getView(), R.id.tv_msg).equals(screen.getString(R.string.shanchushb)));
        assertEquals(11, history.getAdapter().getCount());
        // the server gone: the delete gets no answer, the screen goes on with the row
        server.stop();
        deleteFirstRow(history);
        // With the server stopped, the test waits until the most recently shown dialog is
        // dismissed; the row count must stay at 11.
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(11, history.getAdapter().getCount());
    }

    /**
     * The callback may run off the test thread, so the answer goes through an AtomicReference and
     * waitFor polls until it is set; resultCode 0 is asserted so a refused upload or delete fails
     * the test at once.
     */
    private static void send(Consumer<HttpResponse<BaseResponse>> request) {
        AtomicReference<HttpResult<BaseResponse>> answer = new AtomicReference<>();
        request.accept(new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                answer.set(result);
            }
        });
        TestHost.waitFor(() -> answer.get() != null);
        assertEquals(0, answer.get().getT().resultCode);
    }

    /** long-press, the row's delete button, OK in the dialog */
    private static void deleteFirstRow(ListView history) {
        // Idles first so the rows are laid out before the first child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = history.getChildAt(0);
        SwipeMenuLayout swipe = row.findViewById(R.id.swipe_layout);
        long t = SystemClock.uptimeMillis();
        // The touch point is the list's horizontal centre and the vertical centre of the swipe
        // layout inside the first row, both in list coordinates.
        float x = history.getWidth() / 2f, y = row.getTop() + swipe.getTop() + swipe.getHeight() / 2f;
        history.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the down event for 1 s of looper time before the up makes the gesture a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        history.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A scrollX equal to the delete button's width means the swipe menu slid fully open.
        assertEquals(row.findViewById(R.id.btn_delete).getWidth(), swipe.getScrollX()); // the menu is open
        row.findViewById(R.id.btn_delete).performClick();
        // Confirms the delete in the dialog that the button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.addname_positionbt).performClick();
    }

    private static void scrollToBottom(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ScrollView scroll = screen.findViewById(R.id.m_sv);
        // Scrolls by the full height of the content so the bottom edge is reached; the idle then
        // runs whatever the scroll posted, such as the next page load.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's text on the screen; the overload below does the same inside a list row or
     * a toast view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
