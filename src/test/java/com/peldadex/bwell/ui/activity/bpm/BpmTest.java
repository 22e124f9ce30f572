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
import android.location.LocationManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.view.dialog.TipDialog3;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.BpmStandIn;

/** The blood-pressure jobs with a bound monitor stand-in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BpmTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private CloudServer server;
    private MainActivity home;
    private Userinfos user;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestHost.register(server, "Ann", "ann@example.com");
        home = TestHost.logIn("Ann");
        user = UserDao.getCurrentUseUser();
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    private void bind(BpmStandIn monitor) {
        SpUtil.writeString("32", monitor.address);
        SpUtil.writeString("35", monitor.name);
    }

    private BpmMainActivity openBpm() {
        return TestHost.open(new Intent(home, BpmMainActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** the user's readings on the server, newest first, through the app's client */
    private List<BpmHisListData1.ResultDataBean.DataBean> serverReadings() {
        AtomicReference<HttpResult<BpmHisListData1>> page = new AtomicReference<>();
        NetUtils.getInstance().getBpmHisDatas(this, user.user_id, 1, 100, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> result) {
                page.set(result);
            }
        });
        waitFor(() -> page.get() != null);
        return page.get().getT().getResultData().getData();
    }

    private static boolean sent(BpmStandIn monitor, int... command) {
        for (byte[] c : monitor.written()) {
            boolean same = c.length > 5 + command.length;
            for (int i = 0; same && i < command.length; i++) same = (c[6 + i] & 0xFF) == command[i];
            if (same) return true;
        }
        return false;
    }

    @Test
    public void measureFromTheHomeCardShowsThePressureAndTheGradedResultAndUploadsIt() {
        BpmStandIn monitor = new BpmStandIn(ADDRESS).measure(150, 95, 72);
        bind(monitor);
        TestHost.pause();
        home.findViewById(R.id.m_kshcl_bpm_tv).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<BpmMainActivity> screen = Robolectric.buildActivity(BpmMainActivity.class, shadowOf(home).getNextStartedActivity()).create();
        BpmMainActivity bpm = screen.get();
        List<String> shown = new ArrayList<>(); // the pressure as it shows
        ((TextView) bpm.findViewById(R.id.title2_tv)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        screen.start().postCreate(null).resume().visible();
        waitFor(() -> shown.contains("150/95"));
        assertTrue(sent(monitor, 0x02, 0x06)); // mmHg
        assertTrue(shown.toString(), shown.subList(0, shown.indexOf("150/95")).contains("180/--"));
        assertEquals("150/95", text(bpm, R.id.title2_tv));
        assertEquals(bpm.getString(R.string.Grade_1_hypertension), text(bpm, R.id.title1_tv));
        assertEquals("72 " + PsUtils.getMaiboUnit(), text(bpm, R.id.title3_tv));
        waitFor(() -> serverReadings().size() == 1);
        BpmHisListData1.ResultDataBean.DataBean reading = serverReadings().get(0);
        assertEquals(List.of(150, 95, 72), List.of(reading.getSystolic(), reading.getDiastolic(), reading.getPulse()));
    }

    @Test
    public void storedReadingsOfBothUsersAreImportedAndTheMonitorCleared() {
        long now = System.currentTimeMillis();
        BpmStandIn monitor = new BpmStandIn(ADDRESS).hold(0, 121, 81, 70, now - 86400000L).hold(0, 122, 82, 71, now - 7200000L)
                .hold(1, 133, 83, 73, now - 3600000L);
        bind(monitor);
        BpmMainActivity bpm = openBpm();
        waitFor(() -> sent(monitor, 0x03, 0x01)); // cleared
        assertTrue(sent(monitor, 0x04, 0x01)); // after user 2's history was asked for
        idle(3500);
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipDialog3).findFirst().get();
        assertEquals(bpm.getString(R.string.get_history_please_wait), ((TextView) progress.findViewById(R.id.dialog_tv3)).getText().toString());
        assertFalse(progress.isShowing());
        waitFor(() -> serverReadings().size() == 3);
        List<Integer> systolic = new ArrayList<>();
        for (BpmHisListData1.ResultDataBean.DataBean r : serverReadings()) systolic.add(r.getSystolic());
        assertEquals(List.of(133, 122, 121), systolic);
    }
}
