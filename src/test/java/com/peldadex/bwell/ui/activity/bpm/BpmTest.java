/*
 * Tests of the blood-pressure screens run against the local CloudServer with a BpmStandIn monitor
 * bound to the app. Setup grants the Bluetooth and location permissions, enables the GPS provider,
 * registers and logs in a member, and stops the upload loop. Each test binds a monitor by writing
 * its address and name through SpUtil, opens BpmMainActivity or the curve and history screens, and
 * advances the main looper with idle. It then checks the shown text, the commands written to the
 * monitor, the DBFlow upload tables, Health Connect records and the server's data. measured and
 * serverReadings use the app's own NetUtils client and block with waitFor until its callback has
 * run.
 */
package com.peldadex.bwell.ui.activity.bpm;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static com.peldadex.bwell.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.health.connect.datatypes.BloodPressureRecord;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.model.upload.UploadUtils;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.view.ChartView;
import com.peldadex.bwell.ui.view.dialog.TipDialog3;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

import standin.BpmStandIn;

/** The blood-pressure jobs with a bound monitor stand-in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BpmTest {
    /**
     * Bound in most tests; the error test binds a second monitor at another address.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private CloudServer server;
    private MainActivity home;
    /**
     * Read after login; its user_id tags every reading uploaded or fetched here.
     */
    private Userinfos user;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks pass before it scans for and connects to
        // the monitor.
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Location reported as on, since scanning here also depends on the GPS provider being
        // enabled.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestHost.register(server, "Ann", "ann@example.com");
        home = TestHost.logIn("Ann");
        user = UserDao.getCurrentUseUser();
        // the upload loop's sleeps would drive Robolectric's clock (and the monitor's timing) ahead: readings stay saved for upload
        UploadUtils.getInstance().stop();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a person taps the screen
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    /**
     * Writes the monitor's address under key "32" and its name under key "35", and returns the
     * monitor so a test can bind and keep it in one expression.
     */
    private static BpmStandIn bind(BpmStandIn monitor) {
        SpUtil.writeString("32", monitor.address);
        SpUtil.writeString("35", monitor.name);
        return monitor;
    }

    private BpmMainActivity openBpm() {
        return TestHost.open(new Intent(home, BpmMainActivity.class));
    }

    /**
     * Assumes the view with that id is a TextView; another view type fails with
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances Robolectric's main looper clock by the given time and runs whatever falls due,
     * without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * True if any frame written to the monitor carries the given command bytes from offset 6 on;
     * the frame must be strictly longer than 6 plus the command length, and & 0xFF compares bytes
     * unsigned. For example, sent(monitor, 0x02, 0x06) matches a frame of at least 9 bytes whose
     * bytes 6 and 7 are 0x02 and 0x06.
     */
    private static boolean sent(BpmStandIn monitor, int... command) {
        for (byte[] c : monitor.written()) {
            boolean same = c.length > 6 + command.length;
            for (int i = 0; same && i < command.length; i++) same = (c[6 + i] & 0xFF) == command[i];
            if (same) return true;
        }
        return false;
    }

    /**
     * Maps rows to strings so whole lists, in their stored order, can be compared with one
     * assertEquals.
     */
    private static <T> List<String> readings(List<T> rows, Function<T, String> reading) {
        return rows.stream().map(reading).collect(Collectors.toList());
    }

    /** readings measured earlier ("yyyy-MM-dd HH:mm:ss", sys, dia, pulse), uploaded as the app does */
    private void measured(Object... readings) {
        // An AtomicReference so the callbacks can update it; it counts every reply, failed or not.
        AtomicReference<Integer> done = new AtomicReference<>(0);
        // Consumes readings four at a time, so the length must be a multiple of 4; the casts unbox
        // Integer arguments.
        for (int i = 0; i < readings.length; i += 4) {
            BpmUploadMeasureRecord record = new BpmUploadMeasureRecord();
            record.user_id = user.user_id;
            record.measureTime = (String) readings[i];
            record.systolic = (int) readings[i + 1];
            record.diastolic = (int) readings[i + 2];
            record.pulse = (int) readings[i + 3];
            NetUtils.getInstance().uploadBpmData(this, record, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    done.set(done.get() + 1);
                }
            });
        }
        // For three readings this waits until three callbacks have run.
        waitFor(() -> done.get() == readings.length / 4);
    }

    /** the user's readings on the server, newest first, through the app's client */
    private List<BpmHisListData1.ResultDataBean.DataBean> serverReadings() {
        AtomicReference<HttpResult<BpmHisListData1>> page = new AtomicReference<>();
        // Page 1 of 100 rows, so up to 100 readings come back.
        NetUtils.getInstance().getBpmHisDatas(this, user.user_id, 1, 100, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> result) {
                page.set(result);
            }
        });
        waitFor(() -> page.get() != null);
        return page.get().getT().getResultData().getData();
    }

    /** the day n days from today, "yyyy-MM-dd" */
    private static String day(int n) {
        // Uses the system default time zone; LocalDate.toString gives ISO "yyyy-MM-dd".
        return LocalDate.now().plusDays(n).toString();
    }

    @Test
    public void measureFromTheHomeCardShowsThePressureAndTheGradedResultSavedForUpload() {
        PsUtils.setHealthConnectOpenFlag(true); // Health Connect switched on, as its screen leaves it
        // The monitor is set to report systolic 150, diastolic 95 and pulse 72 once connected.
        BpmStandIn monitor = bind(new BpmStandIn(ADDRESS).measure(150, 95, 72));
        TestHost.pause();
        home.findViewById(R.id.m_kshcl_bpm_tv).performClick();
        // Waits until the card's click has started an activity, then opens that Intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        BpmMainActivity bpm = TestHost.open(shadowOf(home).getNextStartedActivity());
        List<String> shown = new ArrayList<>(); // the pressure as it shows
        // Samples the pressure text 100 times, 100 ms of looper time apart, so the intermediate
        // "180/--" can be caught before the final reading.
        for (int i = 0; i < 100; i++, idle(100)) shown.add(text(bpm, R.id.title2_tv));
        assertTrue(sent(monitor, 0x02, 0x06)); // the unit: mmHg
        // indexOf finds the first occurrence, so "180/--" must show before "150/95" first shows.
        assertTrue(shown.toString(), shown.contains("180/--") && shown.indexOf("180/--") < shown.indexOf("150/95"));
        assertEquals("150/95", text(bpm, R.id.title2_tv));
        // 150/95 is graded as grade 1 hypertension.
        assertEquals(bpm.getString(R.string.Grade_1_hypertension), text(bpm, R.id.title1_tv));
        assertEquals("72 " + PsUtils.getMaiboUnit(), text(bpm, R.id.title3_tv));
        // Exactly one row, since the upload loop was stopped in setup and the row stays saved.
        List<BpmUploadMeasureRecord> saved = new Select().from(BpmUploadMeasureRecord.class).queryList();
        assertEquals(List.of(user.user_id + " 150/95 72"), readings(saved, r -> r.user_id + " " + r.systolic + "/" + r.diastolic + " " + r.pulse));
        // and the host's pressure went to Health Connect, with its time
        waitFor(() -> TestHost.healthConnect.records(BloodPressureRecord.class).size() == 1);
        BloodPressureRecord written = TestHost.healthConnect.records(BloodPressureRecord.class).get(0);
        assertEquals("150/95", Math.round(written.getSystolic().getInMillimetersOfMercury()) + "/" + Math.round(written.getDiastolic().getInMillimetersOfMercury()));
        // Timestamp.valueOf reads the saved "yyyy-MM-dd HH:mm:ss" text in the default time zone,
        // and the result must match the Health Connect record's instant.
        assertEquals(Timestamp.valueOf(saved.get(0).measureTime).toInstant(), written.getTime());
    }

    @Test
    public void theUnitChosenIsSentOnConnectAndADeviceErrorShowsItsDescription() {
        SpUtil.writeInt("42", 1); // kPa
        BpmStandIn monitor = bind(new BpmStandIn(ADDRESS).error(2));
        BpmMainActivity bpm = openBpm();
        // 8 s of looper time covers the connect, the unit command and the monitor's error reply.
        idle(8000);
        assertTrue(sent(monitor, 0x02, 0x07));
        // The unit label follows the saved kPa choice.
        assertEquals(bpm.getString(R.string.kpa), text(bpm, R.id.text_bp_unit));
        assertEquals(bpm.getString(R.string.bpm_mesure_error_tip_1), lastToast());
        // "eBlood-Pressure" numbers its errors otherwise
        bind(new BpmStandIn("00:11:22:33:44:66", "eBlood-Pressure").error(2));
        // The second open connects to the newly bound monitor, since bind overwrote both stored
        // values.
        openBpm();
        idle(8000);
        // The same error code 2 gives the second tip for this monitor name.
        assertEquals(bpm.getString(R.string.bpm_mesure_error_tip_2), lastToast());
    }

    /**
     * Reads the text of the most recent toast's tv_msg view; with no toast shown, get(-1) throws.
     */
    private static String lastToast() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        return ((TextView) toasts.get(toasts.size() - 1).getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void storedReadingsOfBothUsersAreImportedAndTheMonitorCleared() {
        // Three stored readings: the first argument of hold puts two in slot 0, yesterday at 09:00
        // and today at 07:00, and one in slot 1, today at 08:00.
        BpmStandIn monitor = bind(new BpmStandIn(ADDRESS).hold(0, 121, 81, 70, at(day(-1), 9)).hold(0, 122, 82, 71, at(day(0), 7))
                .hold(1, 133, 83, 73, at(day(0), 8)));
        BpmMainActivity bpm = openBpm();
        // After 5 s the import is under way and its progress dialog is up.
        idle(5000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof TipDialog3 && progress.isShowing());
        assertEquals(bpm.getString(R.string.get_history_please_wait), ((TextView) progress.findViewById(R.id.dialog_tv3)).getText().toString());
        assertTrue(sent(monitor, 0x04, 0x01)); // user 2's
        assertTrue(sent(monitor, 0x03, 0x01)); // then cleared
        // 3 s more lets the import finish and the dialog close.
        idle(3000);
        assertFalse(progress.isShowing());
        // Imported rows keep times to the minute ("HH:mm") and are stored oldest first across both
        // slots.
        assertEquals(List.of(day(-1) + " 09:00 121/81 70", day(0) + " 07:00 122/82 71", day(0) + " 08:00 133/83 73"),
                readings(new Select().from(BpmUploadHistoryRecord.class).queryList(),
                        r -> r.measureTime + " " + r.systolic + "/" + r.diastolic + " " + r.pulse));
    }

    /**
     * Epoch milliseconds of that day at hour:00 in the system zone; at(day(0), 7) is today 07:00
     * local time.
     */
    private static long at(String day, int hour) {
        return LocalDate.parse(day).atTime(hour, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void anImportGoesOnWhenUser1HasNoReadings() {
        // Only slot 1 holds a reading.
        BpmStandIn monitor = bind(new BpmStandIn(ADDRESS).hold(1, 128, 84, 66, at(day(0), 6)));
        openBpm();
        idle(5000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof TipDialog3 && progress.isShowing());
        assertTrue(sent(monitor, 0x04, 0x01)); // user 2's
        assertTrue(sent(monitor, 0x03, 0x01));
        idle(3000);
        assertFalse(progress.isShowing());
        // The single stored reading was imported.
        assertEquals(1, new Select().from(BpmUploadHistoryRecord.class).queryList().size());
        // uploaded (the monitor's time is to the minute), it is in the history list
        UploadUtils.getInstance().star();
        // Each check fetches the server's list again until the uploaded reading is there.
        waitFor(() -> serverReadings().size() == 1);
        BpmHistoryActivity history = TestHost.open(new Intent(home, BpmHistoryActivity.class));
        ListView list = history.findViewById(R.id.history_lv);
        // The adapter count includes one footer row beyond the readings.
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        // Lets the list lay out its child rows before they are read.
        idle(100);
        assertEquals("128", ((TextView) list.getChildAt(0).findViewById(R.id.bpm_his_ssy_tv)).getText().toString());
    }

    @Test
    public void todaysChartShowsTheDayOfTheLatestReading() {
        // Three readings: one three days ago and two yesterday, at 08:00 and 20:00.
        measured(day(-3) + " 10:00:00", 140, 90, 80, day(-1) + " 08:00:00", 120, 80, 60, day(-1) + " 20:00:00", 130, 85, 70);
        BpmMainActivity bpm = openBpm();
        ChartView pressure = bpm.findViewById(R.id.chartview_ss_sz), pulse = bpm.findViewById(R.id.chartview_maibo);
        // Waits until the chart's x values are filled from the server's data.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(pressure, "xValues")).isEmpty());
        // The newest reading, 130/85, is shown and graded high-normal.
        assertEquals("130/85", text(bpm, R.id.title2_tv));
        assertEquals(bpm.getString(R.string.High_normal_blood_pressure), text(bpm, R.id.title1_tv));
        assertTrue(text(bpm, R.id.today_tv).startsWith(bpm.getString(R.string.Latest)));
        List<String> times = List.of(day(-1) + " 08:00:00", day(-1) + " 20:00:00");
        // Only the day of the latest reading is charted, so the reading from three days ago is
        // left out; times run oldest first.
        assertEquals(times, ReflectionHelpers.getField(pressure, "xValues"));
        // value1 of the pressure chart holds systolic by time, value2 diastolic, and the pulse
        // chart's value1 holds the pulse.
        assertEquals(Map.of(times.get(0), 120, times.get(1), 130), ReflectionHelpers.getField(pressure, "value1"));
        assertEquals(Map.of(times.get(0), 80, times.get(1), 85), ReflectionHelpers.getField(pressure, "value2"));
        assertEquals(Map.of(times.get(0), 60, times.get(1), 70), ReflectionHelpers.getField(pulse, "value1"));
    }

    @Test
    public void curveByDaysAndByOneDayWithFiguresAndTrendArrows() {
        measured(day(-3) + " 10:00:00", 140, 90, 80, day(-1) + " 08:00:00", 120, 80, 60, day(-1) + " 20:00:00", 150, 80, 70);
        BpmMainActivity bpm = openBpm();
        TestHost.pause();
        bpm.trendClick(null);
        BpmCurveActivity curve = TestHost.open(shadowOf(bpm).getNextStartedActivity());
        // the last 90 days: min / max / average, the newest against the average
        waitFor(() -> !text(curve, R.id.shsy_avg_tv).isEmpty());
        // Minimum, maximum and rounded mean per measure over all three readings: systolic
        // (140+120+150)/3 = 136.67 shows 137, diastolic (90+80+80)/3 = 83.33 shows 83, and pulse
        // is 70.
        assertEquals(List.of("120", "150", "137", "80", "90", "83", "60", "80", "70"), figures(curve));
        // Each arrow compares the newest reading with the mean: 150 > 137 gives ipm_ic_add, 80 <
        // 83 gives ipm_jian, and pulse 70 = 70 gives ipm_ic_hold.
        assertEquals(List.of(R.drawable.ipm_ic_add, R.drawable.ipm_jian, R.drawable.ipm_ic_hold), arrows(curve));

        // by measurement, one day: today has none
        curve.findViewById(R.id.top_tianci_tv).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        drag(pick.findViewById(R.id.wheelLayout), 1);
        pick.findViewById(R.id.sure).performClick();
        assertEquals(curve.getString(R.string.ci), text(curve, R.id.top_tianci_tv));
        waitFor(() -> text(curve, R.id.shsy_avg_tv).isEmpty());
        // yesterday
        curve.findViewById(R.id.top_right_ci_tv).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        drag(date.findViewById(R.id.day_pv), -1);
        date.findViewById(R.id.tv_select).performClick();
        waitFor(() -> !text(curve, R.id.shsy_avg_tv).isEmpty());
        // Only yesterday's two readings count: systolic 120 and 150 average 135, diastolic stays
        // 80, and pulse 60 and 70 average 65.
        assertEquals(List.of("120", "150", "135", "80", "80", "80", "60", "70", "65"), figures(curve));
        // Against those means, 150 > 135 and 70 > 65 give up arrows, and 80 = 80 gives hold.
        assertEquals(List.of(R.drawable.ipm_ic_add, R.drawable.ipm_ic_hold, R.drawable.ipm_ic_add), arrows(curve));
    }

    /** drags a wheel by a number of rows (positive: to the later items) */
    private static void drag(View wheel, int rows) {
        // Treats a row as 40 dp: the finger goes down at y = 200 and moves and lifts at 200 minus
        // rows × 40 × density, so positive rows drag upward.
        float y = 200, dy = rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? y : y - dy, 0));
        }
        // Lets the wheel settle on its new item.
        idle(300);
    }

    /**
     * Order: systolic min, max and mean, then diastolic, then pulse.
     */
    private static List<String> figures(Activity curve) {
        List<String> figures = new ArrayList<>();
        for (int id : new int[]{R.id.shsy_min_tv, R.id.shsy_max_tv, R.id.shsy_avg_tv, R.id.shzhy_min_tv, R.id.shzhy_max_tv,
                R.id.shzhy_avg_tv, R.id.maibo_min_tv, R.id.maibo_max_tv, R.id.maibo_avg_tv}) figures.add(text(curve, id));
        return figures;
    }

    private static List<Integer> arrows(Activity curve) {
        List<Integer> arrows = new ArrayList<>();
        for (int id : new int[]{R.id.shsy_qushi_iv, R.id.shzhy_qushi_iv, R.id.maibo_qushi_iv}) {
            // getCreatedFromResId gives the drawable resource the arrow's image was loaded from.
            arrows.add(shadowOf(((ImageView) curve.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        return arrows;
    }

    @Test
    public void historyIsPagedAndAReadingSwipedAwayIsDeleted() throws InterruptedException {
        // Sixteen readings of four values each.
        Object[] readings = new Object[64];
        for (int i = 0; i < 16; i++) {
            // Yesterday at hours 00 to 15, with systolic 110 to 125, so the newest has the highest
            // systolic.
            readings[4 * i] = String.format("%s %02d:00:00", day(-1), i);
            readings[4 * i + 1] = 110 + i;
            readings[4 * i + 2] = 70;
            readings[4 * i + 3] = 60;
        }
        measured(readings);
        BpmCurveActivity curve = TestHost.open(new Intent(home, BpmCurveActivity.class));
        TestHost.pause();
        curve.historyClick(null);
        BpmHistoryActivity history = TestHost.open(shadowOf(curve).getNextStartedActivity());
        ListView list = history.findViewById(R.id.history_lv);
        // The first page holds 15 readings, with the 15:00 reading (125) at the top.
        waitFor(() -> list.getAdapter().getCount() == 15 + 1); // newest first, and the footer
        idle(100);
        assertEquals("125", ((TextView) list.getChildAt(0).findViewById(R.id.bpm_his_ssy_tv)).getText().toString());
        // the next page when scrolled to the end; then an empty one: "no more"
        scrollToTheEnd(list);
        // The second page brings the sixteenth reading, the 00:00 one with 110.
        waitFor(() -> list.getAdapter().getCount() == 16 + 1);
        TextView noMore = history.findViewById(R.id.no_data_tv);
        assertFalse(noMore.isShown());
        Thread.sleep(3000); // the list loads at most every 3 s
        scrollToTheEnd(list);
        waitFor(noMore::isShown);
        assertEquals(history.getString(R.string.No_more), noMore.getText().toString());

        // the oldest swiped away and deleted
        idle(100);
        // Converts adapter position 15, the oldest reading, to a child index, since only visible
        // rows are children.
        list.getChildAt(15 - list.getFirstVisiblePosition()).findViewById(R.id.btn_delete).performClick();
        // Confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.addname_positionbt).performClick();
        waitFor(() -> serverReadings().size() == 15);
        // With 110 gone, the oldest left on the server, at index 14, is the 01:00 reading with
        // 111.
        assertEquals(111, serverReadings().get(14).getSystolic());
        assertEquals(15 + 1, list.getAdapter().getCount());
        assertTrue(shadowOf(history.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "bmp_trend_del_his".equals(i.getAction())));
    }

    /**
     * A drag from y = 300 in 40 steps of 50 px, 20 ms apart, lifted 2000 px higher, to move the
     * list to its end.
     */
    private static void scrollToTheEnd(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 40; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, 300 - 50 * i, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - 2000, 0));
        idle(100);
    }
}
