package com.peldadex.bwell.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.health.connect.datatypes.BasalMetabolicRateRecord;
import android.health.connect.datatypes.BodyFatRecord;
import android.health.connect.datatypes.WeightRecord;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.RecordingClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.upload.UploadUtils;
import com.peldadex.bwell.ui.activity.HomeTest;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.activity.scale.ScaleMainActivity;
import com.peldadex.bwell.utils.HealthConnectManager;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.HealthConnectStandIn;
import standin.ScaleStandIn;

/** The settings from the home screen's drawer: units, about, Health Connect, Google Fit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Started by logIn and stopped by stop for every test; the Health Connect test also adds a
     * second member to it.
     */
    private CloudServer server;
    private MainActivity home;

    /**
     * Runs before each test, so every test begins logged in on the home screen of a newly started
     * server.
     */
    @Before
    public void logIn() throws Exception {
        server = TestHost.startServer();
        TestHost.register(server, "Ann", "ann@example.com");
        home = TestHost.logIn("Ann");
    }

    /**
     * Runs after each test, including a failing one, so the next test's logIn can start its own
     * server.
     */
    @After
    public void stop() {
        TestHost.stop(server);
    }

    /**
     * The type A comes from the caller's assignment, so a test can write SettingActivity settings
     * = tap(...) without a cast.
     */
    private <A extends android.app.Activity> A tap(android.app.Activity on, int id) {
        TestHost.pause();
        on.findViewById(id).performClick();
        // The click may post its work, including the activity start, to the main looper; idling
        // runs it first, so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once.
        return TestHost.open(shadowOf(on).getNextStartedActivity());
    }

    @Test
    public void unitsAreStoredAndTheHomeShowsThem() {
        SettingActivity settings = tap(home, R.id.m_ll_setting_ll);
        UnitSettingActivity units = tap(settings, R.id.st_set_Unit_ll);
        units.findViewById(R.id.unit_setting_lb_ll).performClick();
        units.findViewById(R.id.unit_setting_f_ll).performClick();
        units.findViewById(R.id.unit_setting_Kpa_ll).performClick();
        units.findViewById(R.id.unit_setting_in_ll).performClick();
        // The four taps above only select units; this save tap is what the asserts below depend
        // on.
        units.findViewById(R.id.top_tv2).performClick();
        // Each of the four unit taps must leave its own key at 1; with 0 as the default, a key
        // that was never written fails here.
        assertEquals(1, SpUtil.readInt("40", 0));
        assertEquals(1, SpUtil.readInt("41", 0));
        assertEquals(1, SpUtil.readInt("42", 0));
        assertEquals(1, SpUtil.readInt("43", 0));
        // The home screen updates after the save rather than at once, so waitFor polls its unit
        // label until it reads lb.
        TestHost.waitFor(() -> "lb".equals(((TextView) home.findViewById(R.id.m_scale_unit_tv)).getText().toString()));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        SettingActivity settings = tap(home, R.id.m_ll_setting_ll);
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.st_version)).getText().toString());
        AboutMeActivity about = tap(settings, R.id.st_about_me_ll);
        TestHost.pause();
        about.openIndex(null);
        // The about screen opens the site through a VIEW intent, checked by its action and exact
        // URI.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.company.example/"), browser.getData());
    }

    @Test
    public void healthConnectSwitchAsksForTheWritePermissionsThenTakesTheHostsWeighings() {
        // addMember returns Tom's id, which is used below to read the weight stored for him.
        long tom = TestHost.addMember(server, "Ann", "Tom", "1995-01-01");
        home = TestHost.logIn("Ann"); // logged in again, Tom is on the phone too
        UploadUtils.getInstance().stop(); // the weighings stay on the phone, as saved
        HealthConnectActivity hc = tap(home, R.id.m_ll_health_connect_ll);
        assertTrue(hc.findViewById(R.id.cb_open).isShown()); // Health Connect is on the phone

        // A first answer that denies the permissions leaves the flag off and shows a dialog whose
        // text is the not_allow_health_connect string.
        answerHealthConnect(hc, false);
        assertFalse(PsUtils.getHealthConnectOpenFlag());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv2);
        assertEquals(hc.getString(R.string.not_allow_health_connect), tip.getText().toString());
        // Allowing on the second try checks the box and sets the flag.
        answerHealthConnect(hc, true);
        assertTrue(((CheckBox) hc.findViewById(R.id.cb_open)).isChecked());
        assertTrue(PsUtils.getHealthConnectOpenFlag());
        hc.findViewById(R.id.cb_open).performClick(); // off again
        assertFalse(PsUtils.getHealthConnectOpenFlag());
        hc.findViewById(R.id.cb_open).performClick(); // and on: granted, it asks nothing
        // After the permissions are granted the flag comes back without a new request, so this
        // waits for it instead of answering one.
        TestHost.waitFor(PsUtils::getHealthConnectOpenFlag);

        // Tom (not the host) weighs, then Ann: only Ann's weighing goes to Health Connect
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SpUtil.writeString("30", "C8:FD:19:00:00:0A"); // the scale bound, as the bind screen stores it
        SpUtil.writeString("33", "Body Fat-B");
        ScaleStandIn scale = new ScaleStandIn("C8:FD:19:00:00:0A").measure(60f, 500);
        HomeTest.pick(home, "Tom");
        // setup creates, starts and resumes the weighing screen; Tom's stored currentWeight
        // reaching 60 shows that his weighing was saved.
        ActivityController<ScaleMainActivity> weighing = Robolectric.buildActivity(ScaleMainActivity.class, new Intent(home, ScaleMainActivity.class)).setup();
        TestHost.waitFor(() -> UserDao.getUserinfos(tom).currentWeight == 60f);
        // Tom's weighing screen is torn down before Ann's is built, so only one weighing screen is
        // live at a time.
        weighing.pause().stop().destroy();
        HomeTest.pick(home, "Ann");
        scale.measure(72.5f, 500);
        Robolectric.buildActivity(ScaleMainActivity.class, new Intent(home, ScaleMainActivity.class)).setup();
        HealthConnectStandIn healthConnect = TestHost.healthConnect;
        // This waits for the single BMR record; the weight count asserted below being exactly 1
        // then shows that Tom's weighing was not sent.
        TestHost.waitFor(() -> healthConnect.records(BasalMetabolicRateRecord.class).size() == 1);
        WeightRecord weight = healthConnect.records(WeightRecord.class).get(0);
        BodyFatRecord fat = healthConnect.records(BodyFatRecord.class).get(0);
        BasalMetabolicRateRecord bmr = healthConnect.records(BasalMetabolicRateRecord.class).get(0);
        ScaleUploadMeasureRecord weighed = MeasureDao.getScaleUploadMeasureRecord(UserDao.getCurrentUseUser().user_id);
        assertEquals(1, healthConnect.records(WeightRecord.class).size());
        // 72.5 kg is 72500 g, checked to within half a gram.
        assertEquals(72500, weight.getWeight().getInGrams(), 0.5);
        assertEquals(weighed.fat, fat.getPercentage().getValue(), 0.001);
        // 1 kcal/day is 4184 J over 86400 s, about 0.0484259 W, so for example 72.64 W divides
        // back to about 1500 kcal/d; the result must match the stored bmr to 0.01.
        assertEquals(weighed.bmr, bmr.getBasalMetabolicRate().getInWatts() / 0.0484259259, 0.01); // kcal/d
        // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and reads it in the default time
        // zone; all three records must carry that same instant.
        Instant time = Timestamp.valueOf(weighed.measureTime).toInstant();
        assertEquals(List.of(time, time, time), List.of(weight.getTime(), fat.getTime(), bmr.getTime()));
    }

    /** Taps the switch and answers the platform's request for the six write permissions. */
    private static void answerHealthConnect(HealthConnectActivity hc, boolean allow) {
        // The requested permissions are compared as a set, so their order and any repeats do not
        // matter.
        hc.findViewById(R.id.cb_open).performClick();
        assertEquals(HealthConnectManager.Companion.getPERMISSIONS(), new HashSet<>(TestHost.answerPermissions(hc, allow)));
    }

    @Test
    public void googleFitSignsInSubscribesInsertsAndSignsOut() {
        // The Google Fit screen is opened directly by intent rather than through the drawer.
        GoogleFitActivity fit = TestHost.open(new Intent(home, GoogleFitActivity.class));
        fit.findViewById(R.id.google_fit_iv).performClick();
        // The sign-in request must be a start-for-result aimed at the sign-in hub activity; its
        // intent is kept so the answer can be matched to it.
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Google's sign-in screen answers with the account, which the sign-in hub keeps for the app
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google"));
        zbn.zbc(fit).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // Robolectric does not deliver results between activities, so the sign-in answer is handed
        // back by hand with RESULT_OK and the account under the googleSignInAccount extra.
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertTrue(PsUtils.getGoogleFitOpenFlag());
        // Signing in must subscribe to exactly these five data types, no more and no fewer.
        assertEquals(Set.of(DataType.TYPE_WEIGHT, DataType.TYPE_BODY_FAT_PERCENTAGE, DataType.TYPE_BASAL_METABOLIC_RATE,
                HealthDataTypes.TYPE_BODY_TEMPERATURE, HealthDataTypes.TYPE_BLOOD_PRESSURE), RecordingClient.getSubscriptions());

        // The history size is taken before the insert, so only the entry this call adds is
        // counted, whatever was there before.
        int inserted = HistoryClient.getHistory().size();
        fit.insertWeight(null);
        TestHost.waitFor(() -> HistoryClient.getHistory().size() == inserted + 1);
        // The new entry is appended, so it sits at the index equal to the old size.
        DataSet weight = HistoryClient.getHistory().get(inserted);
        assertEquals(DataType.TYPE_WEIGHT, weight.getDataSource().getDataType());
        // The 66.6 comes from the screen's own insert, not from the test.
        assertEquals(66.6f, weight.getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.001f);

        fit.findViewById(R.id.google_fit_iv).performClick(); // off: signed out
        assertFalse(PsUtils.getGoogleFitOpenFlag());
        // Sign-out completes after the tap, so this polls until no last signed-in account is left.
        TestHost.waitFor(() -> GoogleSignIn.getLastSignedInAccount(fit) == null);
    }
}
