package com.peldadex.bwell.ui.activity.tem;

import static com.peldadex.bwell.ui.view.CustomDatePickerTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import com.peldadex.bwell.adapters.TemMainHisLvAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.activity.tmm_gbs.AddTemActivity_gbs;
import com.peldadex.bwell.ui.activity.tmm_gbs.TemDetailShowActivity_gbs;
import com.peldadex.bwell.ui.activity.tmm_gbs.TemMainActivity_gbs;
import com.peldadex.bwell.ui.activity.tmm_gbs.TemperatureCurveActivity_gbs;
import com.peldadex.bwell.ui.view.TemperatureView;
import com.peldadex.bwell.ui.view.dialog.ListViewDialog;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import standin.ThermometerStandIn;
import standin.WallThermometerStandIn;

/** The ear/forehead thermometer's jobs, through the screens, against the replacement server and the thermometer stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {
    static final String GUN = "C8:FD:19:00:00:31", WALL = "C8:FD:19:00:00:39";
    /**
     * The Robolectric application, used for permissions, the location service, string lookups and
     * screen intents.
     */
    final Application APP = RuntimeEnvironment.getApplication();
    CloudServer server;
    MainActivity home;
    /**
     * Read once the member is logged in; onServer and upload address that member's records with
     * it.
     */
    long userId;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        // These are granted in advance, so screens can scan and connect without raising a
        // permission request.
        shadowOf(APP).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is enabled as well, so the location provider reads as on when the screens check it.
        shadowOf((LocationManager) APP.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestHost.register(server, "Ann", "ann@example.com"); // born 1990: the adult fever scale
        home = TestHost.logIn("Ann");
        userId = UserDao.getCurrentUseUser().user_id;
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Matches only commands of exactly 7 bytes whose byte at index 5 equals the given value; for
     * example, a 7-byte command with 0x29 at index 5 matches wrote(written, 0x29), and commands of
     * any other length never match.
     */
    static boolean wrote(List<byte[]> written, int command) {
        return written.stream().anyMatch(c -> c.length == 7 && c[5] == command);
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due in that time, so delayed work fires without a real wait.
     */
    static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <A extends Activity> A next(Activity from) {
        // peek does not consume the start, so polling on it is harmless; the start is taken only
        // once it exists.
        TestHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return TestHost.open(shadowOf(from).getNextStartedActivity());
    }

    /** the dialog on screen that holds the view */
    static Dialog dialog(int viewId) {
        // One second of looper time first lets a dialog that was just requested appear. The search
        // then runs from the newest shown dialog back, returning the latest one still showing that
        // holds the view.
        run(1);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) return shown.get(i);
        }
        // Failing with the view id tells which dialog never appeared.
        throw new AssertionError("no dialog shows " + viewId);
    }

    /** the text of the last toast (MyToast shows it in its own view) */
    static String toast() {
        // The toast has a custom view, so its text is read from that view's tv_msg rather than
        // from the toast itself.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg));
    }

    /** the rows of a thermometer screen's history list (the server's records it shows) */
    static List<TemHisListData.ResultDataBean.DataBean> rows(Activity screen) {
        List<TemHisListData.ResultDataBean.DataBean> rows = ((TemMainHisLvAdapter) ((ListView) screen.findViewById(R.id.main_lv)).getAdapter()).getDatas();
        // The adapter's list is null before anything has loaded; it is returned as empty so that
        // size checks can keep polling.
        return rows == null ? new ArrayList<>() : rows;
    }

    /** the member's temperatures on the server, newest first */
    List<TemHisListData.ResultDataBean.DataBean> onServer() {
        AtomicReference<HttpResult<TemHisListData>> got = new AtomicReference<>();
        // Asks for page 1 with 100 records per page, which is enough for every test here, and
        // blocks until the callback has stored the result.
        NetUtils.getInstance().getTemHisDatas(this, userId, 1, 100, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> result) {
                got.set(result);
            }
        });
        TestHost.waitFor(() -> got.get() != null);
        return got.get().getT().getResultData().getData();
    }

    /** uploads readings as the app does: "temperature type date time" each */
    void upload(String... readings) {
        for (String reading : readings) {
            // The limit of 3 keeps date and time together; for example, "36.6 1 2025-06-01
            // 08:00:00" gives 36.6, type 1 and "2025-06-01 08:00:00". Each upload waits for its
            // callback before the next starts, so records reach the server in order.
            String[] r = reading.split(" ", 3);
            AtomicReference<HttpResult<BaseResponse>> done = new AtomicReference<>();
            NetUtils.getInstance().uploadTemData(this, userId, Float.parseFloat(r[0]), Integer.parseInt(r[1]), r[2], new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    done.set(result);
                }
            });
            TestHost.waitFor(() -> done.get() != null);
        }
    }

    /** taps save on AddTemActivity(_gbs) and hands its result back to the screen that opened it */
    static void saveAndReturn(Activity screen, ShadowActivity.IntentForResult sent, Activity add) {
        TestHost.pause();
        add.findViewById(R.id.top_tv2).performClick();
        // The opening screen is told only after the add screen is finishing, so it never receives
        // a result before the save has run.
        TestHost.waitFor(add::isFinishing);
        // Robolectric does not pass results back by itself, so the add screen's result code is
        // delivered to the opener with no data.
        shadowOf(screen).receiveResult(sent.intent, shadowOf(add).getResultCode(), null);
    }

    /** swipes a history row open and taps delete, then OK in the dialog */
    static void swipeDelete(Activity screen, int position) {
        run(1);
        View row = ((ListView) screen.findViewById(R.id.main_lv)).getChildAt(position);
        View swipe = row.findViewById(R.id.swipe_layout);
        // All three events share the down time t and come 50 ms apart. The move goes from x 300 to
        // x 100 while y shifts by only 2, a leftward swipe that uncovers the row's delete button.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 22, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 22, 0));
        // Lets the swipe settle before the delete button is tapped.
        run(1);
        row.findViewById(R.id.btn_delete).performClick();
        dialog(R.id.addname_positionbt).findViewById(R.id.addname_positionbt).performClick();
    }

    @Test
    public void measureFromTheHomeCard() {
        ThermometerStandIn gun = new ThermometerStandIn(GUN).measure(38.2f);
        SpUtil.writeString("31", GUN);
        SpUtil.writeString("34", gun.name);
        TestHost.pause();
        home.findViewById(R.id.m_kshcl_tem_tv).performClick();
        TemMainActivity screen = next(home);
        // Five seconds of looper time cover connecting, sending the unit and receiving the
        // reading.
        run(5);
        // This waits for both the shown value and the saved row, since they update separately.
        TestHost.waitFor(() -> text(screen.findViewById(R.id.main_wendu_value_tv)).equals("38.2") && rows(screen).size() == 1);
        assertEquals("°C High", text(screen.findViewById(R.id.main_wendu_unit_tv)) + " " + text(screen.findViewById(R.id.m_mesure_station_tv)));
        assertTrue("unit on connect, result ACKed", wrote(gun.written(), 0x31) && wrote(gun.written(), 0x29));
        TemHisListData.ResultDataBean.DataBean saved = onServer().get(0);
        // tempType 1 is read here as ear and any other value as forehead; the gun's reading must
        // be stored as 38.2 at the ear.
        assertEquals("38.2 ear", saved.temperature + (saved.tempType == 1 ? " ear" : " forehead"));
        gun.error(1); // a slip: out of its range
        run(2);
        assertEquals(APP.getString(R.string.str_tmm_low), toast());
        gun.powerOff();
        run(2);
        assertEquals(APP.getString(R.string.shbygj), toast());
    }

    /** °F: the unit sent on connect and the display; a forehead reading (a Belter_TP bound as the gun); by hand in °F stored in °C */
    @Test
    public void fahrenheitForeheadAndNoTemperaturePicked() {
        // With 1 under this key the screen shows °F, and 0x32 rather than 0x31 must go out on
        // connect.
        SpUtil.writeInt("41", 1);
        WallThermometerStandIn gun = new WallThermometerStandIn(GUN).measure(37.5f, 2);
        SpUtil.writeString("31", GUN);
        TemMainActivity screen = TestHost.open(new Intent(APP, TemMainActivity.class));
        run(5);
        // 37.5 °C × 9/5 + 32 = 99.5 °F.
        TestHost.waitFor(() -> text(screen.findViewById(R.id.main_wendu_value_tv)).equals("99.5"));
        assertEquals("°F High", text(screen.findViewById(R.id.main_wendu_unit_tv)) + " " + text(screen.findViewById(R.id.m_mesure_station_tv)));
        assertTrue(wrote(gun.written(), 0x32));
        assertEquals(2, onServer().get(0).tempType);

        screen.addTem(null);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        AddTemActivity add = TestHost.open(sent.intent);
        TestHost.pause();
        // Saving before any temperature is picked only toasts qxxzwdzh; the screen stays open for
        // the pick below.
        add.findViewById(R.id.top_tv2).performClick();
        assertEquals(APP.getString(R.string.qxxzwdzh), toast());
        add.addTemperature(null);
        Dialog picker = dialog(R.id.year_pv);
        drag(picker.findViewById(R.id.year_pv), 3); // 97 -> 100, the tenths back to .7
        picker.findViewById(R.id.tv_select).performClick();
        // The picker works in °F while this unit is set.
        assertEquals("100.7 °F", text(add.findViewById(R.id.add_djtj)));
        saveAndReturn(screen, sent, add);
        TestHost.waitFor(() -> rows(screen).size() == 2);
        // Stored in °C: (100.7 − 32) × 5/9 = 38.1667, saved as 38.17; max picks it over the gun's
        // 37.5.
        assertEquals(38.17f, onServer().stream().mapToDouble(r -> r.temperature).max().getAsDouble(), 0.001);
    }

    @Test
    public void addByHand() {
        TemMainActivity screen = TestHost.open(new Intent(APP, TemMainActivity.class));
        screen.addTem(null);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        AddTemActivity add = TestHost.open(sent.intent);

        add.findViewById(R.id.addt_date_tv).performClick();
        Dialog picker = dialog(R.id.year_pv);
        // Moves the date back one year and the time back one hour; the time label is kept to
        // compare with the stored date.
        drag(picker.findViewById(R.id.year_pv), -1);
        picker.findViewById(R.id.tv_select).performClick();
        add.findViewById(R.id.addt_time_tv).performClick();
        picker = dialog(R.id.hour_pv);
        drag(picker.findViewById(R.id.hour_pv), -1);
        picker.findViewById(R.id.tv_select).performClick();
        String time = text(add.findViewById(R.id.addt_time_tv));

        add.findViewById(R.id.addt_weizhi_tv).performClick();
        picker = dialog(R.id.wheelView_dialog);
        drag(picker.findViewById(R.id.wheelView_dialog), 1);
        picker.findViewById(R.id.tv_select).performClick();
        // One step on the place wheel gives the erwen string, stored below as tempType 1.
        assertEquals(APP.getString(R.string.erwen), text(add.findViewById(R.id.addt_weizhi_tv)));

        add.addTemperature(null);
        picker = dialog(R.id.year_pv);
        drag(picker.findViewById(R.id.year_pv), 1);
        drag(picker.findViewById(R.id.month_pv), 2);
        picker.findViewById(R.id.tv_select).performClick();
        // One step on the first wheel and two on the second turn the picker to 37.7 °C.
        assertEquals("37.7 °C", text(add.findViewById(R.id.add_djtj)));

        saveAndReturn(screen, sent, add);
        TestHost.waitFor(() -> rows(screen).size() == 1);
        TemHisListData.ResultDataBean.DataBean saved = onServer().get(0);
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        // In "yyyy-MM-dd HH:mm:ss", characters 11 to 16 are HH:mm, which must equal the time
        // label; the year must be last year.
        assertTrue(saved.testDate, saved.testDate.startsWith(lastYear) && saved.testDate.substring(11, 16).equals(time));
        assertEquals("37.7 1", saved.temperature + " " + saved.tempType);
        assertEquals(rows(screen).get(0).testDate, saved.testDate);
    }

    @Test
    public void historyPagedDetailAndDeleteBySwipe() throws InterruptedException {
        // For i = 0..11: the temperature is 36.0 + i/10, the type alternates 1, 2, the day is 1 +
        // i/4 (days 01 to 03) and the hour is i % 4; for example, i = 11 gives "37.1 2 2025-05-03
        // 03:00:00", the newest record.
        for (int i = 0; i < 12; i++) upload(String.format(Locale.US, "%.1f ", 36 + i / 10f) + (1 + i % 2) + " 2025-05-0" + (1 + i / 4) + " 0" + i % 4 + ":00:00");
        TemMainActivity screen = TestHost.open(new Intent(APP, TemMainActivity.class));
        run(2); // the pull-to-refresh it starts with
        // The first page shows 10 rows; scrolling to the bottom loads the remaining 2.
        TestHost.waitFor(() -> rows(screen).size() == 10);
        run(1);
        ScrollView list = screen.findViewById(R.id.m_sv);
        list.scrollTo(0, 100000);
        TestHost.waitFor(() -> rows(screen).size() == 12);
        Thread.sleep(3100); // it loads at most once in 3 s (System.currentTimeMillis)
        // Scrolling back to the top and down again makes the screen check for more, which now
        // shows the no-more label.
        list.scrollTo(0, 0);
        list.scrollTo(0, 100000);
        TestHost.waitFor(() -> screen.findViewById(R.id.nomore_tv).getVisibility() == View.VISIBLE);

        // The first row is the newest record, i = 11, so its detail must read 37.1.
        TestHost.pause();
        ((ListView) screen.findViewById(R.id.main_lv)).getChildAt(0).findViewById(R.id.hostory_item_ll).performClick();
        TemDetailShowActivity detail = next(screen);
        assertEquals("37.1 °C Normal", text(detail.findViewById(R.id.dl_wendu_value_tv)) + " " + text(detail.findViewById(R.id.dl_wendu_unit_tv))
                + " " + text(detail.findViewById(R.id.main_warring_tv)));
        assertEquals(37.1f, ((TemperatureView) detail.findViewById(R.id.temperatureView)).getDisplayTemperatureValue(), 0.001);

        // Deleting that newest row leaves 11 records, and i = 10's 02:00 record becomes the
        // newest.
        swipeDelete(screen, 0);
        TestHost.waitFor(() -> rows(screen).size() == 11);
        assertEquals(APP.getString(R.string.shanchuchg), toast());
        assertEquals(11, onServer().size());
        assertEquals("2025-05-03 02:00:00", onServer().get(0).testDate);
        // the server gone: "Delete failed", and the record stays
        server.stop();
        // With the server stopped the delete fails: the shanchushb toast appears and all 11 rows
        // stay.
        swipeDelete(screen, 0);
        TestHost.waitFor(() -> APP.getString(R.string.shanchushb).equals(toast()));
        assertEquals(11, rows(screen).size());
    }

    @Test
    public void dailyCurveOfEarAndForehead() {
        // Three ear readings, two of them on June 1, and one forehead reading; the curve's figures
        // below match June 1's two ear readings, the highest 38.4.
        upload("36.6 1 2025-06-01 08:00:00", "38.4 1 2025-06-01 20:00:00", "37.0 1 2025-06-02 09:00:00", "36.9 2 2025-06-02 10:00:00");
        TemMainActivity screen = TestHost.open(new Intent(APP, TemMainActivity.class));
        TestHost.pause();
        screen.findViewById(R.id.top_iv2).performClick();
        TemperatureCurveActivity curve = next(screen);
        TestHost.waitFor(() -> text(curve.findViewById(R.id.qx_value_tv)).length() > 1);
        assertEquals(APP.getString(R.string.gong_n_ciceliang, "2"), text(curve.findViewById(R.id.qx_mesureCount_tv)));
        assertEquals("38.4 High", text(curve.findViewById(R.id.qx_value_tv)) + " " + text(curve.findViewById(R.id.qx_status_tv)));

        TestHost.pause();
        // For a day with two readings this opens a ListViewDialog; for the forehead curve's single
        // reading the same call opens the detail directly.
        curve.quxian2right(null);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListViewDialog);
        Dialog day = dialog(R.id.listviewdialog_lv);
        ListView readings = day.findViewById(R.id.listviewdialog_lv);
        assertEquals(2, readings.getAdapter().getCount());
        TestHost.pause();
        // Item 1 is the 08:00 reading, 36.6, so the list puts the 20:00 reading first.
        readings.performItemClick(readings.getChildAt(1), 1, 0);
        Intent detail = shadowOf(curve).getNextStartedActivity();
        assertEquals("2025-06-01 08:00:00 36.6", detail.getStringExtra(TemDetailShowActivity.TestDate) + " " + detail.getFloatExtra(TemDetailShowActivity.Value, 0));

        TestHost.pause();
        curve.findViewById(R.id.top_tv1).performClick();
        Dialog type = dialog(R.id.wheelView_dialog);
        // One step on the type wheel switches to the forehead curve: 36.9, with the ewenquxian
        // title.
        drag(type.findViewById(R.id.wheelView_dialog), 1);
        type.findViewById(R.id.tv_select).performClick();
        TestHost.waitFor(() -> text(curve.findViewById(R.id.qx_value_tv)).equals("36.9"));
        assertEquals(APP.getString(R.string.ewenquxian), text(curve.findViewById(R.id.top_tv1)));
        TestHost.pause();
        curve.quxian2right(null);
        assertEquals(TemDetailShowActivity.class.getName(), shadowOf(curve).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallThermometerHandsOverItsReadings() throws InterruptedException {
        // The reading is held in the device, so the screen must pull it on connect rather than
        // receive it live.
        WallThermometerStandIn wall = new WallThermometerStandIn(WALL).hold(37.1f, 1); // taken at the ear
        SpUtil.writeString("39", WALL);
        SpUtil.writeString("38", wall.name);
        TemMainActivity_gbs screen = TestHost.open(new Intent(APP, TemMainActivity_gbs.class));
        run(5);
        TestHost.waitFor(() -> rows(screen).size() == 1);
        assertTrue("unit and the newest readings on connect, each ACKed",
                wrote(wall.written(), 0x31) && wrote(wall.written(), 0x33) && wrote(wall.written(), 0x29));
        Thread.sleep(1000); // the phone stamps what it pulls with its clock, to the second: the next reading comes later
        wall.measure(38.0f, 2); // shown live by the thermometer, then pulled as a stored reading
        run(4);
        TestHost.waitFor(() -> rows(screen).size() == 2 && text(screen.findViewById(R.id.main_wendu_value_tv)).equals("38.0"));
        // Newest first: the 38.0 forehead reading comes before the earlier 37.1 ear reading.
        assertEquals("[38.0 2, 37.1 1]", onServer().stream().map(r -> r.temperature + " " + r.tempType).collect(Collectors.toList()).toString());
        wall.error(2); // a slip: out of its range
        run(2);
        assertEquals(APP.getString(R.string.str_tmm_high), toast());
        wall.powerOff();
        run(2);
        assertEquals(APP.getString(R.string.shbygj), toast());
    }

    @Test
    public void wallThermometerByHandHistoryDetailDeleteAndCurve() {
        // One forehead reading is uploaded so the history already has a row before the hand entry.
        upload("36.8 2 2025-07-01 08:00:00");
        TemMainActivity_gbs screen = TestHost.open(new Intent(APP, TemMainActivity_gbs.class));
        run(2);
        TestHost.waitFor(() -> rows(screen).size() == 1);
        screen.addTem(null);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        AddTemActivity_gbs add = TestHost.open(sent.intent);
        add.addTemperature(null);
        Dialog picker = dialog(R.id.year_pv);
        // One step on the first wheel gives the 37.5 checked on the server below.
        drag(picker.findViewById(R.id.year_pv), 1);
        picker.findViewById(R.id.tv_select).performClick();
        saveAndReturn(screen, sent, add);
        TestHost.waitFor(() -> rows(screen).size() == 2);
        // The reading is stored with tempType 2, although no place was picked on this screen.
        assertEquals("37.5 2", onServer().get(0).temperature + " " + onServer().get(0).tempType);

        TestHost.pause();
        ((ListView) screen.findViewById(R.id.main_lv)).getChildAt(0).findViewById(R.id.hostory_item_ll).performClick();
        TemDetailShowActivity_gbs detail = next(screen);
        // Here 37.5 shows as High, while the gun screen showed 37.1 as Normal.
        assertEquals("37.5 High", text(detail.findViewById(R.id.dl_wendu_value_tv)) + " " + text(detail.findViewById(R.id.main_warring_tv)));

        // Row 1 is the older uploaded 36.8, so only the 37.5 hand reading remains.
        swipeDelete(screen, 1);
        TestHost.waitFor(() -> rows(screen).size() == 1);
        assertEquals(1, onServer().size());

        TemperatureCurveActivity_gbs curve = TestHost.open(new Intent(APP, TemperatureCurveActivity_gbs.class));
        TestHost.waitFor(() -> text(curve.findViewById(R.id.qx_value_tv)).equals("37.5")); // its first curve is the forehead's
    }
}
