/*
 * Exercises the body-fat scale screens under Robolectric against a local CloudServer: start()
 * launches the server, registers and logs in a member, grants Bluetooth and location, and stores a
 * bound scale in SpUtil before any test opens ScaleMainActivity. A ScaleStandIn at the bound
 * address supplies live weighings or held offline records, and it keeps every command the phone
 * writes, which lastWritten searches. Server state is seeded with upload and read back with
 * weighings and serverTarget, each of which blocks on its NetUtils callback. The tests cover
 * weighing and upload, the age, jump and overload rules, the three weight units, offline
 * confirmation, target weight, trend paging and history deletes.
 */
package com.peldadex.bwell.ui.activity.scale;

import static org.junit.Assert.assertArrayEquals;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.view.HoriLineView;
import com.peldadex.bwell.ui.view.LineView;
import com.peldadex.bwell.ui.view.dashboard.MyDashBoardView2;
import com.peldadex.bwell.ui.view.dashboard.MyDashBoardView3;
import com.peldadex.bwell.ui.view.dashboard.MyDashBoardView4;
import com.peldadex.bwell.ui.view.dialog.DelHisDialog;
import com.peldadex.bwell.ui.view.dialog.OfflineTextTipDialog;
import com.peldadex.bwell.ui.view.dialog.WeighTipDialog;
import com.peldadex.bwell.utils.MD5Utils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import standin.ScaleStandIn;

/** The body-fat scale jobs, with a bound scale stand-in and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    /**
     * The address stored as bound in start() and given to each ScaleStandIn, so the screen
     * connects to that object.
     */
    private static final String ADDRESS = "C8:FD:19:00:00:0A";
    private CloudServer server;
    /**
     * The MainActivity returned by login; tests tap its scale card and use it as the context for
     * intents that open the scale screen.
     */
    private MainActivity home;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        TestHost.register(server, "Ann", "ann@example.com");
        home = TestHost.logIn("Ann");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SpUtil.writeString("30", ADDRESS); // bound as the bind screen stores it
        SpUtil.writeString("33", "Body Fat-B");
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads tv_msg from the latest custom toast view; it presumes a toast has already been shown,
     * so callers wait for one when it may come late.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** a second passes (records are told apart by their time to the second) */
    private static void settle() {
        // Uses wall-clock time rather than looper time and polls until the clock passes the end,
        // so at least a full second really elapses between weighings.
        long end = System.currentTimeMillis() + 1000;
        TestHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void tap(Activity screen, int id) {
        // Idles after the click so the work the click posted runs before the caller asserts.
        TestHost.pause();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the scale screen as MainActivity opens it */
    private ScaleMainActivity openScale() {
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // normal start from MainActivity would.
        return Robolectric.buildActivity(ScaleMainActivity.class, new Intent(home, ScaleMainActivity.class)).setup().get();
    }

    /** the member's weighings on the server, newest first */
    private static List<ScaleHisListData.ResultDataBean.DataBean> weighings() {
        AtomicReference<HttpResult<ScaleHisListData>> page = new AtomicReference<>();
        // Page 1 with size 100 covers every weighing these tests create; the most is 25.
        NetUtils.getInstance().getScaleHisDatas(ScaleTest.class, UserDao.getCurrentUseUser().user_id, 1, 100, new HttpResponse<ScaleHisListData>() {
            @Override
            public void result(HttpResult<ScaleHisListData> result) {
                page.set(result);
            }
        });
        TestHost.waitFor(() -> page.get() != null);
        return page.get().getT().getResultData().getData();
    }

    /** a weighing uploaded as UploadUtils does */
    private static void upload(String date, float kg, float fat, float muscle) {
        // Only the weighing fields the tests assert on are filled in; the answer is awaited, but
        // its result code is not checked.
        ScaleUploadMeasureRecord record = new ScaleUploadMeasureRecord();
        record.user_id = UserDao.getCurrentUseUser().user_id;
        record.measureTime = date;
        record.weight = kg;
        record.fat = fat;
        record.muscleVolume = muscle;
        AtomicReference<HttpResult<BaseResponse>> done = new AtomicReference<>();
        NetUtils.getInstance().uploadScaleData(ScaleTest.class, record, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                done.set(result);
            }
        });
        TestHost.waitFor(() -> done.get() != null);
    }

    /** the member's target weight on the server, as a login reads it */
    private static float serverTarget() {
        AtomicReference<HttpResult<LoginResponseSubInfo>> login = new AtomicReference<>();
        // Logs in again with the MD5 of the test password because the login answer carries the
        // stored target weight; the first resultData entry's value is returned.
        NetUtils.getInstance().login(ScaleTest.class, "Ann", MD5Utils.getMd5(TestHost.PASSWORD), new HttpResponse<LoginResponseSubInfo>() {
            @Override
            public void result(HttpResult<LoginResponseSubInfo> result) {
                login.set(result);
            }
        });
        TestHost.waitFor(() -> login.get() != null);
        return login.get().getT().resultData.get(0).targetWeight;
    }

    /** the last command of a kind the phone wrote to the scale */
    private static byte[] lastWritten(ScaleStandIn scale, int cmd) {
        byte[] last = null;
        // Byte 1 of each command is its kind; the loop keeps overwriting, so the latest match
        // wins, and null comes back when none was written.
        for (byte[] command : scale.written()) if (command[1] == cmd) last = command;
        return last;
    }

    /** the member's birthday as the member screen saves it */
    private static void setAge(int years) {
        Userinfos user = UserDao.getCurrentUseUser();
        // Sets the birthday to the first of January of the current year minus years, so a value of
        // 16 gives a member whose birth year is 16 years back.
        user.birthday = (Calendar.getInstance().get(Calendar.YEAR) - years) + "-01-01";
        // Saves the change so that the next scale screen reads the new age.
        user.update();
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        // Waits until the latest dialog is of the requested type and is showing, not merely
        // created.
        TestHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void weighFromTheScaleCard() {
        // The scale reports 72.5 kg with impedance 500, and a non-zero impedance is what lets body
        // composition be computed.
        ScaleStandIn scale = new ScaleStandIn(ADDRESS).measure(72.5f, 500);
        tap(home, R.id.m_scale_right_iv);
        TestHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ScaleMainActivity screen = TestHost.open(shadowOf(home).getNextStartedActivity());
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().currentWeight == 72.5f);
        assertEquals(500, UserDao.getCurrentUseUser().impedance);
        // on connect the member (sex, age, height, athlete) and the unit (kg) went to the scale
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertArrayEquals(new byte[]{(byte) 0xAC, 1, 4, 0, (byte) age, (byte) 170, 0}, Arrays.copyOf(lastWritten(scale, 1), 7));
        assertArrayEquals(new byte[]{(byte) 0xAC, 2, 1, 1}, Arrays.copyOf(lastWritten(scale, 2), 4));
        assertEquals(72.5f, ((MyDashBoardView2) screen.findViewById(R.id.dbv_dashboard2)).displayValue, 0.001);
        // BMI is 72.5 / 1.70² = 25.09, which is shown as 25.1.
        assertEquals("72.5kg 23.1% 25.1", text(screen, R.id.tv_weight_dashboard) + " " + text(screen, R.id.tv_fat_dashboard)
                + " " + text(screen, R.id.tv_bmi_dashboard));
        assertTrue(text(screen, R.id.tv_bmr_dashboard).endsWith("kcal/d") && !text(screen, R.id.tv_mv_dashboard).equals("--"));
        // the record kept for upload reaches the server and leaves the phone
        TestHost.waitFor(() -> weighings().size() == 1);
        ScaleHisListData.ResultDataBean.DataBean stored = weighings().get(0);
        assertEquals("72.5 23.1", stored.getWeight() + " " + stored.getAdiposeRate());
        assertTrue(stored.getBmr() > 1000 && stored.getMuscleQuantity() > 40);
        // The local record is cleared only after its upload, so waiting for null confirms it
        // reached the server.
        TestHost.waitFor(() -> MeasureDao.getScaleUploadMeasureRecord(stored.getUserId()) == null);
    }

    @Test
    public void weighingRules() {
        setAge(16); // 15 to 17 weigh as 18
        ScaleStandIn scale = new ScaleStandIn(ADDRESS).measure(60f, 500);
        ScaleMainActivity screen = openScale();
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().currentWeight == 60f);
        assertTrue(text(screen, R.id.tv_bmr_dashboard).endsWith("kcal/d"));
        // the member goes to the scale again after each weighing, still as 18: the next weighing has its composition too
        settle();
        scale.measure(61f, 500);
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().currentWeight == 61f);
        // Byte 4 of the member command is the age sent to the scale: 18 here for a 16-year-old.
        assertEquals(18, lastWritten(scale, 1)[4]);
        assertTrue(text(screen, R.id.tv_bmr_dashboard).endsWith("kcal/d"));
        // more than 2 kg from the last weight: asked first; cancelled, nothing is kept
        settle();
        // 64 is 3 kg above the last kept 61, over the 2 kg limit, so the scale tip dialog asks
        // first; nativebt cancels and positionbt keeps the weighing.
        scale.measure(64f, 500);
        waitForDialog(WeighTipDialog.class);
        tapDialog(R.id.texttipdialog_nativebt);
        assertEquals(61f, UserDao.getCurrentUseUser().currentWeight, 0);
        settle();
        scale.measure(64f, 500);
        waitForDialog(WeighTipDialog.class);
        tapDialog(R.id.texttipdialog_positionbt);
        assertEquals(64f, UserDao.getCurrentUseUser().currentWeight, 0);
        // overload: the live weight stays on the dashboard, nothing is kept
        settle();
        // 190 kg with impedance 0 brings the overload toast; the dial still shows 190 while the
        // stored weight stays 64.
        scale.measure(190f, 0);
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("Scale overload"));
        assertEquals(190f, ((MyDashBoardView2) screen.findViewById(R.id.dbv_dashboard2)).displayValue, 0.001);
        assertEquals(64f, UserDao.getCurrentUseUser().currentWeight, 0);
        // Three kept weighings on the server: 60, 61 and the confirmed 64; the cancelled 64 and
        // the overload added none.
        TestHost.waitFor(() -> weighings().size() == 3);
    }

    @Test
    public void poundsStonesAndChildren() {
        SpUtil.writeInt("40", 1); // lb
        setAge(12);
        ScaleStandIn scale = new ScaleStandIn(ADDRESS).measure(40f, 500);
        // Keeps the controller so this screen can be torn down before the stone run opens a new
        // one.
        ActivityController<ScaleMainActivity> pounds = Robolectric.buildActivity(ScaleMainActivity.class, new Intent(home, ScaleMainActivity.class)).setup();
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().currentWeight == 40f);
        ScaleMainActivity screen = pounds.get();
        // Byte 3 of the unit command is 2 here for pounds, against 1 for kilograms in
        // weighFromTheScaleCard and 3 for stones below.
        assertEquals(2, lastWritten(scale, 2)[3]);
        assertEquals("Under 15 years: only the weight is measured", toast());
        MyDashBoardView3 dashboard = screen.findViewById(R.id.dbv_dashboard3);
        assertTrue(dashboard.isShown() && !screen.findViewById(R.id.dbv_dashboard2).isShown());
        // 40 kg × 2.2046 = 88.18 lb on the pound dial.
        assertEquals(88.18f, dashboard.displayValue, 0.01);
        assertEquals("88.1lb -- --", text(screen, R.id.tv_weight_dashboard) + " " + text(screen, R.id.tv_fat_dashboard)
                + " " + text(screen, R.id.tv_bmr_dashboard));
        TestHost.waitFor(() -> weighings().size() == 1);
        // Under 15 only the weight is measured, so the stored fat rate is 0.
        assertEquals(0, weighings().get(0).getAdiposeRate(), 0);
        // Takes the pound screen through pause, stop and destroy before a second screen is opened.
        pounds.pause().stop().destroy();

        SpUtil.writeInt("40", 2); // st
        settle();
        scale.measure(40.5f, 500);
        screen = openScale();
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().currentWeight == 40.5f);
        assertEquals(3, lastWritten(scale, 2)[3]);
        MyDashBoardView4 stones = screen.findViewById(R.id.dbv_dashboard4);
        assertTrue(stones.isShown() && !screen.findViewById(R.id.dbv_dashboard3).isShown());
        // The stone dial's displayValue is 40.5, the same as the kilograms weighed.
        assertEquals(40.5f, stones.displayValue, 0.001);
    }

    @Test
    public void offlineWeighingsConfirmed() {
        // Two held records a fixed instant apart by 3,600,000 ms, one hour.
        long older = 1796000000000L, newer = older + 3600_000L;
        new ScaleStandIn(ADDRESS).hold(68.2f, 510, older).hold(69f, 510, newer);
        ScaleMainActivity screen = openScale();
        List<Dialog> asked = new ArrayList<>();
        // Collects every shown offline tip dialog and waits until there are exactly 2, one per
        // held record; the first in the list is the older one.
        TestHost.waitFor(() -> {
            asked.clear();
            for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof OfflineTextTipDialog) asked.add(shown);
            return asked.size() == 2;
        });
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(older));
        assertEquals("68.2kg measured at " + day, ((TextView) asked.get(0).findViewById(R.id.texttipdialog_content2)).getText().toString());
        // Saving the newer record and discarding the older leaves one weighing, stored with the
        // newer record's time.
        asked.get(1).findViewById(R.id.texttipdialog_positionbt).performClick(); // SAVE
        asked.get(0).findViewById(R.id.texttipdialog_nativebt).performClick(); // DISCARD
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(69f, UserDao.getCurrentUseUser().currentWeight, 0);
        assertEquals("69.0kg", text(screen, R.id.tv_weight_dashboard));
        TestHost.waitFor(() -> weighings().size() == 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(newer)), weighings().get(0).getTestDate());
    }

    @Test
    public void targetWeight() {
        upload("2026-11-01 08:00:00", 70, 20, 50);
        ScaleMainActivity screen = openScale();
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().currentWeight == 70f);
        tap(screen, R.id.scale_goal_tv);
        // 18.5 × 1.70² = 53.47 rounds to 53.5, and 24 × 2.89 = 69.36 rounds to 69.4.
        assertEquals("Your ideal weight: 53.5 – 69.4 kg", text(screen, R.id.goal_suggtion1_tv)); // BMI 18.5 to 24 at 170 cm
        assertEquals("70.0 kg", text(screen, R.id.goal_currentWeight_tv));
        EditText target = screen.findViewById(R.id.goal_targetWeight_ed);
        // 9 is below the 10.0 floor, so it is refused with a toast and nothing is saved.
        target.setText("9");
        tap(screen, R.id.goal_targetWeight_set_tv);
        assertEquals("Please enter a weight between 10.0 and 150.0", toast());
        target.setText("65");
        tap(screen, R.id.goal_targetWeight_set_tv);
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().targetWeight == 65f);
        assertEquals(65f, serverTarget(), 0);
        assertEquals("Changes saved", toast());
        // 70.0 − 65.0 gives the 5.0 kg to lose shown in the tip.
        assertEquals("Lose | Lose 5.0 kg to reach this goal", text(screen, R.id.goal_targetWeight_tip_tv) + " | " + text(screen, R.id.goal_suggtion2_tv));
        SpUtil.writeInt("40", 1); // in pounds
        // 165.3 lb / 2.2046 ≈ 74.98 kg is what gets stored; 74.98 − 70 = 4.98 kg ≈ 11.0 lb to
        // gain.
        target.setText("165.3");
        tap(screen, R.id.goal_targetWeight_set_tv);
        TestHost.waitFor(() -> Math.abs(UserDao.getCurrentUseUser().targetWeight - 74.98f) < 0.01);
        assertEquals(74.98f, serverTarget(), 0.01);
        assertEquals("Gain | Gain 11.0 lb to reach this goal", text(screen, R.id.goal_targetWeight_tip_tv) + " | " + text(screen, R.id.goal_suggtion2_tv));
        SpUtil.writeInt("40", 2); // in stones: 10 st 0 lb is 63.5 kg, 6.5 kg (14.3 lb) to lose
        ((EditText) screen.findViewById(R.id.target_st_edit1)).setText("10");
        ((EditText) screen.findViewById(R.id.target_st_edit2)).setText("0");
        tap(screen, R.id.goal_targetWeight_set_tv);
        TestHost.waitFor(() -> Math.abs(UserDao.getCurrentUseUser().targetWeight - 63.5f) < 0.01);
        assertEquals("Lose | Lose 1.0 st to reach this goal", text(screen, R.id.goal_targetWeight_tip_tv) + " | " + text(screen, R.id.goal_suggtion2_tv));
    }

    @Test
    public void infoTab() {
        ScaleMainActivity screen = openScale();
        tap(screen, R.id.scale_info_tv);
        // Selecting the info tab hides the dashboard figures.
        assertTrue(screen.findViewById(R.id.scale_info_tv).isSelected() && !screen.findViewById(R.id.tv_weight_dashboard).isShown());
        int[][] pictures = {{R.id.infopic_water, R.drawable.infopic_water}, {R.id.infopic_vfl, R.drawable.infopic_vfl2},
                {R.id.infopic_protein, R.drawable.infopic_protein}, {R.id.infopic_bmi, R.drawable.infopic_bmi}};
        for (int[] picture : pictures) {
            ImageView view = screen.findViewById(picture[0]);
            assertTrue(view.isShown());
            // Each picture is checked against the drawable resource it was built from; the vfl
            // view uses infopic_vfl2.
            assertEquals(picture[1], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }

    /** the bar of a period: its figure (topTitle) and the period under it (title) */
    private static LineView bar(RecyclerView chart, int position) {
        // A RecyclerView holder exists only once its position has been laid out, so the chart is
        // scrolled and idled before the holder is looked up.
        chart.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return chart.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.trendhlv_item_lineview);
    }

    @Test
    public void trendsPagedWithTheTargetLine() {
        // Day d weighs 70 + 0.1 × d: day 25 gives 72.5, day 6 gives 70.6 and day 1 gives 70.1.
        for (int day = 1; day <= 25; day++) upload(String.format(Locale.US, "2026-11-%02d 08:00:00", day), 70 + day * 0.1f, 20, 50);
        ScaleMainActivity screen = openScale();
        TestHost.waitFor(() -> "72.5kg".equals(text(screen, R.id.tv_weight_dashboard)));
        tap(screen, R.id.scale_goal_tv);
        ((EditText) screen.findViewById(R.id.goal_targetWeight_ed)).setText("68");
        tap(screen, R.id.goal_targetWeight_set_tv);
        TestHost.waitFor(() -> UserDao.getCurrentUseUser().targetWeight == 68f);
        tap(screen, R.id.scale_trend_tv);
        RecyclerView chart = screen.findViewById(R.id.trend_hlv);
        TestHost.waitFor(() -> chart.getAdapter().getItemCount() == 20); // the newest 20 days, oldest on the left
        // The newest 20 are days 6 to 25, so the rightmost bar (19) is 72.5 and the leftmost is
        // 70.6.
        assertEquals("72.5 70.6", bar(chart, 19).topTitle + " " + bar(chart, 0).topTitle);
        // the header: the newest day's average and its change from the day before
        assertEquals("72.5 +0.1", ((TextView) screen.findViewById(R.id.first_cb1).findViewById(R.id.cb1_title2_tv)).getText() + " "
                + ((TextView) screen.findViewById(R.id.second_cb1).findViewById(R.id.cb1_title2_tv)).getText());
        HoriLineView line = screen.findViewById(R.id.horlineview);
        // The horizontal target line is shown and labelled with the 68 set above.
        assertTrue(line.isDisplay());
        assertEquals("68.0", line.getDisplayText());
        // scrolled back to the oldest day shown: the days before it come (startIndex 0 and 1 are both the first page)
        for (int i = 0; i < 2; i++) {
            chart.scrollToPosition(chart.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            chart.smoothScrollToPosition(0);
            settle();
        }
        // After the earlier page loads, all 25 days are charted and the leftmost bar is day 1 at
        // 70.1.
        assertEquals(25, chart.getAdapter().getItemCount());
        assertEquals("70.1", bar(chart, 0).topTitle);
        tap(screen, R.id.trg_week); // ISO weeks 44 to 48
        TestHost.waitFor(() -> chart.getAdapter().getItemCount() == 5);
        assertEquals("48", bar(chart, 4).title);
        tap(screen, R.id.trg_month);
        TestHost.waitFor(() -> chart.getAdapter().getItemCount() == 1);
        // In month mode all 25 days fall in a single bar.
        assertEquals("Nov", bar(chart, 0).title);
    }

    @Test
    public void historyListDetailAndDeletes() {
        upload("2026-11-01 08:00:00", 70, 20, 50);
        upload("2026-11-02 08:00:00", 71, 21, 50);
        upload("2026-11-03 08:00:00", 72, 22, 50);
        ScaleMainActivity screen = openScale();
        TestHost.waitFor(() -> "72.0kg".equals(text(screen, R.id.tv_weight_dashboard)));
        tap(screen, R.id.scale_trend_tv);
        RecyclerView chart = screen.findViewById(R.id.trend_hlv);
        TestHost.waitFor(() -> chart.getAdapter().getItemCount() == 3);
        tap(screen, R.id.trends_topright_iv);
        Intent toList = shadowOf(screen).getNextStartedActivityForResult().intent;
        ScaleHisDataActivity list = TestHost.open(toList);
        ListView rows = list.findViewById(R.id.history_lv);
        TestHost.waitFor(() -> rows.getAdapter().getCount() == 4); // 3 and the footer
        // Builds the list's child views so getChildAt can reach the rows.
        shadowOf(rows).populateItems();
        assertEquals("72.0kg 22.0%", ((TextView) rows.getChildAt(0).findViewById(R.id.hostory_item_weight2_tv)).getText() + " "
                + ((TextView) rows.getChildAt(0).findViewById(R.id.hostory_item_bodyfat_per2_tv)).getText());
        // the newest in detail, deleted there
        TestHost.pause();
        rows.getChildAt(0).findViewById(R.id.hostory_item_ll).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
        ScaleHistoryDataDetailActivity detail = TestHost.open(toDetail);
        assertEquals("72.0kg 22.0%", text(detail, R.id.hostory_weight_tv) + " " + text(detail, R.id.hostory_bodyfatpercentage_tv));
        tap(detail, R.id.top_iv2);
        tapDialog(R.id.addname_positionbt);
        TestHost.waitFor(detail::isFinishing);
        // Hands the detail's result code and intent back to the list, as a return from the detail
        // screen would; the list then drops the row, going from 4 to 3 including the footer.
        shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(3, rows.getAdapter().getCount());
        // Two weighings are left on the server after the detail delete.
        assertEquals(2, weighings().size());
        // the row now on top (Nov 2) deleted by swipe: the dashboard shows the one left
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        waitForDialog(DelHisDialog.class);
        tapDialog(R.id.addname_positionbt);
        TestHost.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("2026-11-01 08:00:00", weighings().get(0).getTestDate());
        assertEquals(1, weighings().size());
        TestHost.waitFor(() -> "70.0kg".equals(text(screen, R.id.tv_weight_dashboard)));
        // the last one: the dashboard and the trend are emptied
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        waitForDialog(DelHisDialog.class);
        tapDialog(R.id.addname_positionbt);
        // A count of 1 is the footer alone, so the list is empty of weighings.
        TestHost.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(weighings().isEmpty());
        assertEquals("--", text(screen, R.id.tv_weight_dashboard));
        assertEquals(0, UserDao.getCurrentUseUser().currentWeight, 0);
        list.onBackPressed();
        // The list's result is handed to the scale screen the same way, after which its trend
        // chart empties to 0 bars.
        shadowOf(screen).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestHost.waitFor(() -> chart.getAdapter().getItemCount() == 0);
    }
}
