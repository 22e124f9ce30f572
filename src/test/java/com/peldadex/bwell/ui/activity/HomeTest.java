/*
 * Tests the home screen against the test server, with Ann registered before each test. The scale,
 * bpm, tem and oxygen helpers save readings locally as pending upload records. The app sends the
 * current member's pending records to the server and deletes them. waitUploaded waits until none
 * is left before the home is refreshed to fetch the readings back. The checks cover the dashboard
 * cards and unit conversion, switching the current member through the name bar's popup list, and
 * what stays on the phone while the server is down.
 */
package com.peldadex.bwell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.members.UserInfoActivity;
import com.peldadex.bwell.ui.activity.scale.ScaleMainActivity;
import com.peldadex.bwell.ui.activity.setting.UnitSettingActivity;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** The home screen against the replacement server: the dashboard, switching members, the upload of pending records. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        TestHost.register(server, "Ann", "ann@example.com");
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    @Test
    public void dashboardShowsTheLatestReadingsAndTheirChangeInTheChosenUnits() {
        MainActivity home = TestHost.logIn("Ann");
        long ann = UserDao.getHostId();
        // Two readings of each kind, a day apart: each card shows the later one and its change
        // from the earlier, such as 71.5 − 70.0 = +1.5 kg and 125/82 against 118/78 giving +7/+4.
        scale(ann, "2024-05-01 08:00:00", 70.0f, 20.5f, 24.2f);
        scale(ann, "2024-05-02 08:00:00", 71.5f, 21.0f, 24.7f);
        bpm(ann, "2024-05-01 08:00:00", 118, 78, 70);
        bpm(ann, "2024-05-02 08:00:00", 125, 82, 72);
        tem(ann, "2024-05-01 08:00:00", 36.6f);
        tem(ann, "2024-05-02 08:00:00", 38.2f);
        oxygen(ann, "2024-05-01 08:00:00", 97, 70, 2.1f);
        oxygen(ann, "2024-05-02 08:00:00", 95, 75, 3.4f);
        // The cards are filled from the server, so the refresh comes only once nothing is pending.
        waitUploaded(ann);
        refresh(home);
        // each card is filled by its own worker (the refresh ends after any three)
        TestHost.waitFor(() -> texts(home, R.id.m_scale_tv1, R.id.m_bpm_tv1, R.id.m_tem_tv1, R.id.m_gbs_tem_tv1, R.id.m_oxygen_tv1)
                .equals("71.5 125/82 38.2 38.2 95"));
        assertEquals("71.5 kg 21.0 % 24.7 High +1.5", texts(home, R.id.m_scale_tv1, R.id.m_scale_tv1_unit, R.id.m_scale_tv2,
                R.id.m_scale_tv2_unit, R.id.m_scale_tv3, R.id.m_scale_tv4, R.id.m_scale_bianhua_tv));
        assertEquals("125/82 mmHg 72 High-normal blood pressure +7/+4", texts(home, R.id.m_bpm_tv1, R.id.m_bpm_tv1_unit,
                R.id.m_bpm_tv2, R.id.m_bpm_tv3, R.id.m_bpm_bianhua_tv));
        assertEquals("38.2 °C High +1.6", texts(home, R.id.m_tem_tv1, R.id.m_tem_tv1_unit, R.id.m_tem_tv2, R.id.m_tem_bianhua_tv));
        // Both temperature cards show the same reading and change.
        assertEquals("38.2 °C High +1.6", texts(home, R.id.m_gbs_tem_tv1, R.id.m_gbs_tem_tv1_unit, R.id.m_gbs_tem_tv2, R.id.m_gbs_tem_bianhua_tv));
        assertEquals("95 75 3.4 Normal -2%", texts(home, R.id.m_oxygen_tv1, R.id.m_oxygen_tv2, R.id.m_oxygen_tv3,
                R.id.m_oxygen_tv4, R.id.m_oxygen_bianhua_tv));

        // units chosen in Settings: the home shows the same readings in them
        UnitSettingActivity units = Robolectric.buildActivity(UnitSettingActivity.class).setup().get();
        // Choosing lb, °F and kPa and then tapping top_tv2 changes the units; the home cards
        // follow without another refresh by the test.
        units.unit_setting_lb_ll(null);
        units.unit_setting_f_ll(null);
        units.unit_setting_kpa_ll(null);
        units.findViewById(R.id.top_tv2).performClick();
        TestHost.waitFor(() -> texts(home, R.id.m_scale_tv1_unit, R.id.m_bpm_tv1_unit, R.id.m_tem_tv1_unit, R.id.m_gbs_tem_tv1_unit,
                R.id.m_oxygen_tv1).equals("lb KPA °F °F 95"));
        // The readings converted: 71.5 kg shows as 157.6 lb and its +1.5 kg change as +3.3; 125/82
        // mmHg as 17/11 KPA; 38.2 °C as 100.7 °F, with +1.6 becoming +2.9.
        assertEquals("157.6 lb +3.3 17/11 KPA +1/+1 100.7 °F +2.9 100.7 °F", texts(home, R.id.m_scale_tv1, R.id.m_scale_tv1_unit,
                R.id.m_scale_bianhua_tv, R.id.m_bpm_tv1, R.id.m_bpm_tv1_unit, R.id.m_bpm_bianhua_tv, R.id.m_tem_tv1, R.id.m_tem_tv1_unit,
                R.id.m_tem_bianhua_tv, R.id.m_gbs_tem_tv1, R.id.m_gbs_tem_tv1_unit));

        // back from the scale's screen only the scale is fetched again
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With a value stored under "30", the scale button opens ScaleMainActivity instead of the
        // binding screen that BlePermissionTest reaches.
        SpUtil.writeString("30", "C0:00:00:00:00:01");
        // Newer scale and blood-pressure readings reach the server before the scale screen opens,
        // so both kinds have fresher data there.
        scale(ann, "2024-05-03 08:00:00", 73.0f, 21.5f, 25.3f);
        bpm(ann, "2024-05-03 08:00:00", 140, 90, 80);
        waitUploaded(ann);
        TestHost.pause();
        home.findViewById(R.id.m_kshcl_s_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scaleScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(ScaleMainActivity.class.getName(), scaleScreen.getComponent().getClassName());
        // After the scale screen is cancelled, the new 73.0 kg appears as 160.9 lb, while the
        // blood-pressure card keeps 17/11 rather than the new 140/90.
        shadowOf(home).receiveResult(scaleScreen, Activity.RESULT_CANCELED, null);
        TestHost.waitFor(() -> text(home, R.id.m_scale_tv1).equals("160.9"));
        assertEquals("17/11", text(home, R.id.m_bpm_tv1));
    }

    @Test
    public void theMemberChosenInTheNameBarBecomesCurrentEverywhere() {
        // Tom's birthday is 20 days before today, which changes how the same temperature is rated
        // for him.
        long tom = TestHost.addMember(server, "Ann", "Tom", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - Duration.ofDays(20).toMillis())));
        MainActivity home = TestHost.logIn("Ann");
        long ann = UserDao.getHostId();
        for (long user : new long[]{ann, tom}) {
            AtomicBoolean sent = new AtomicBoolean();
            // The same 37.5 °C reading goes straight to the server for Ann and for Tom, without a
            // local pending record.
            NetUtils.getInstance().uploadTemData(this, user, 37.5f, 1, "2024-05-01 08:00:00", new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    sent.set(result.isRS());
                }
            });
            TestHost.waitFor(sent::get);
        }
        refresh(home);
        TestHost.waitFor(() -> text(home, R.id.m_tem_tv1).equals("37.5"));
        // For Ann, 37.5 °C is rated High.
        assertEquals("Ann High", texts(home, R.id.m_name_tv, R.id.m_tem_tv2));

        pick(home, "Tom");
        // a baby's 37.5 °C is normal
        TestHost.waitFor(() -> text(home, R.id.m_tem_tv2).equals("Normal"));
        assertEquals("Tom", text(home, R.id.m_name_tv));
        // Picking a member stores his id under "3" and makes him UserDao's current member too.
        assertEquals(tom, SpUtil.readLong("3"));
        assertEquals(tom, UserDao.getCurrentUseUser().user_id);
        TestHost.pause();
        home.findViewById(R.id.m_ll_top_ic_user_ll).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile button opens the picked member, passed as the "userId" extra.
        assertEquals(tom, profile.getLongExtra("userId", 0));
    }

    @Test
    public void pendingRecordsOfTheCurrentMemberGoToTheServerAndLeaveThePhone() {
        long tom = TestHost.addMember(server, "Ann", "Tom", "2000-01-01");
        MainActivity home = TestHost.logIn("Ann");
        long ann = UserDao.getHostId();
        scale(ann, "2024-05-01 08:00:00", 70.0f, 20.5f, 24.2f);
        tem(ann, "2024-05-01 08:00:00", 36.6f);
        bpm(ann, "2024-05-01 08:00:00", 118, 78, 70);
        // A pending history record of blood pressure is uploaded along with the measure record,
        // which makes the blood-pressure count 2.
        BpmUploadHistoryRecord stored = new BpmUploadHistoryRecord();
        stored.host_id = stored.user_id = ann;
        stored.measureTime = "2024-04-30 21:00:00";
        stored.systolic = 121;
        stored.diastolic = 80;
        stored.pulse = 66;
        stored.save();
        oxygen(ann, "2024-05-01 08:00:00", 97, 70, 2.1f);
        // Tom's record is saved while Ann is the current member.
        scale(tom, "2024-05-01 09:00:00", 40.0f, 15.0f, 17.8f);
        waitUploaded(ann);
        // Counts are in onServer's order: scale, temperature, blood pressure, oxygen.
        assertEquals("1 1 2 1", onServer(ann));
        // another member's records wait until he is chosen
        assertEquals("0 0 0 0", onServer(tom));
        assertNotNull(MeasureDao.getScaleUploadMeasureRecord(tom));
        pick(home, "Tom");
        TestHost.waitFor(() -> MeasureDao.getScaleUploadMeasureRecord(tom) == null);
        assertEquals("1 0 0 0", onServer(tom));

        // a record the server did not take stays on the phone
        server.stop();
        tem(tom, "2024-05-02 08:00:00", 37.0f);
        // Forty rounds of idling the main looper and pausing give the app room to try the upload
        // with the server down; the record is still on the phone afterwards.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TestHost.pause();
        }
        assertNotNull(MeasureDao.getTemUploadMeasureRecord(tom));
    }

    /** Opens the member switcher under the name bar and taps the row named (if there); returns the rows. */
    public static List<String> pick(MainActivity home, String name) {
        settled(home);
        TestHost.pause();
        home.findViewById(R.id.m_m_name_ll).performClick();
        // The switcher is a popup window, found as the latest one the application shadow has seen.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listppw_lv);
        List<String> rows = names(list);
        // If no row has that name nothing is clicked, and the caller can still check the returned
        // rows.
        if (rows.contains(name)) list.performItemClick(null, rows.indexOf(name), 0);
        return rows;
    }

    /** The names in a list of members. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built fresh from the adapter, with no recycled view, just to read
            // its name.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_membermanager_name_tv)).getText().toString());
        }
        return names;
    }

    /** Pulls the home screen down to refresh it. */
    private static void refresh(MainActivity home) {
        settled(home);
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The home's last refresh has settled (a new one starts only then). */
    public static void settled(MainActivity home) {
        SmartRefreshLayout layout = home.findViewById(R.id.refreshLayout);
        TestHost.waitFor(() -> layout.getState() == RefreshState.None);
    }

    private static void waitUploaded(long user) {
        // A member still has pending records while any of the five local upload tables holds one
        // for him.
        TestHost.waitFor(() -> MeasureDao.getScaleUploadMeasureRecord(user) == null && MeasureDao.getBpmUploadMeasureRecord(user) == null
                && MeasureDao.getBpmUploadHistoryRecord(user) == null && MeasureDao.getTemUploadMeasureRecord(user) == null
                && MeasureDao.getOxygenUploadMeasureRecord(user) == null);
    }

    /** How many readings of each kind (scale, temperature, blood pressure, oxygen) the server's pages hold for the member. */
    private String onServer(long user) {
        StringBuilder counts = new StringBuilder();
        for (String kind : new String[]{"composition", "temperature", "blood/pressure", "bloodOxygen"}) {
            // Each kind's page endpoint gets the member's id, and the total is read from
            // resultData.count.
            counts.append(counts.length() == 0 ? "" : " ").append(TestHost.post(server, kind + "/get/page/data", "{\"userId\":" + user + "}")
                    .getAsJsonObject("resultData").get("count").getAsInt());
        }
        return counts.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) all.append(all.length() == 0 ? "" : " ").append(text(activity, id));
        return all.toString();
    }

    /**
     * Each of the four record helpers saves one pending upload record with the member as both
     * host_id and user_id; the app's upload then removes it once the server has taken it.
     */
    public static void scale(long user, String date, float kg, float fat, float bmi) {
        ScaleUploadMeasureRecord r = new ScaleUploadMeasureRecord();
        r.host_id = r.user_id = user;
        r.measureTime = date;
        r.weight = kg;
        r.fat = fat;
        r.bmi = bmi;
        r.save();
    }

    private static void bpm(long user, String date, int sys, int dia, int pulse) {
        BpmUploadMeasureRecord r = new BpmUploadMeasureRecord();
        r.host_id = r.user_id = user;
        r.measureTime = date;
        r.systolic = sys;
        r.diastolic = dia;
        r.pulse = pulse;
        r.save();
    }

    public static void tem(long user, String date, float celsius) {
        TemUploadMeasureRecord r = new TemUploadMeasureRecord();
        r.host_id = r.user_id = user;
        r.measureTime = date;
        r.tempValue = celsius;
        r.tempType = 1;
        r.save();
    }

    private static void oxygen(long user, String date, int spo2, int pulse, float pi) {
        OxygenUploadMeasureRecord_new r = new OxygenUploadMeasureRecord_new();
        r.host_id = r.user_id = user;
        r.measureTime = date;
        r.oxygen = spo2;
        r.bpm = pulse;
        r.pi = pi;
        r.save();
    }
}
