package com.peldadex.bwell.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.utils.HealthConnectManager;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The settings from the home screen's drawer: units, about, Health Connect, Google Fit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private CloudServer server;
    private MainActivity home;

    @Before
    public void logIn() throws Exception {
        server = TestHost.startServer();
        TestHost.register(server, "Ann", "ann@example.com");
        home = TestHost.logIn("Ann");
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    private <A extends android.app.Activity> A tap(android.app.Activity on, int id) {
        TestHost.pause();
        on.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        units.findViewById(R.id.top_tv2).performClick();
        assertEquals(1, SpUtil.readInt("40", 0));
        assertEquals(1, SpUtil.readInt("41", 0));
        assertEquals(1, SpUtil.readInt("42", 0));
        assertEquals(1, SpUtil.readInt("43", 0));
        TestHost.waitFor(() -> "lb".equals(((TextView) home.findViewById(R.id.m_scale_unit_tv)).getText().toString()));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        SettingActivity settings = tap(home, R.id.m_ll_setting_ll);
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.st_version)).getText().toString());
        AboutMeActivity about = tap(settings, R.id.st_about_me_ll);
        TestHost.pause();
        about.openIndex(null);
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.company.example/"), browser.getData());
    }

    @Test
    public void healthConnectSwitchAsksForTheWritePermissionsAndKeepsTheFlag() {
        HealthConnectActivity hc = tap(home, R.id.m_ll_health_connect_ll);
        answerHealthConnect(hc, PackageManager.PERMISSION_GRANTED);
        assertTrue(((CheckBox) hc.findViewById(R.id.cb_open)).isChecked());
        assertTrue(PsUtils.getHealthConnectOpenFlag());

        hc.findViewById(R.id.cb_open).performClick(); // off again
        assertFalse(PsUtils.getHealthConnectOpenFlag());

        answerHealthConnect(hc, PackageManager.PERMISSION_DENIED);
        assertFalse(PsUtils.getHealthConnectOpenFlag());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv2);
        assertEquals(hc.getString(R.string.not_allow_health_connect), tip.getText().toString());
    }

    /** Taps the switch and answers the platform's request for the six write permissions. */
    private static void answerHealthConnect(HealthConnectActivity hc, int result) {
        ShadowActivity.PermissionsRequest before = shadowOf(hc).getLastRequestedPermission();
        hc.findViewById(R.id.cb_open).performClick();
        TestHost.waitFor(() -> shadowOf(hc).getLastRequestedPermission() != before);
        ShadowActivity.PermissionsRequest asked = shadowOf(hc).getLastRequestedPermission();
        assertEquals(HealthConnectManager.Companion.getPERMISSIONS(), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        hc.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleFitSignsInSubscribesInsertsAndSignsOut() {
        GoogleFitActivity fit = TestHost.open(new Intent(home, GoogleFitActivity.class));
        fit.findViewById(R.id.google_fit_iv).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Google's sign-in screen answers with the account, which the sign-in hub keeps for the app
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("ann@example.com", "com.google"));
        zbn.zbc(fit).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertTrue(PsUtils.getGoogleFitOpenFlag());
        assertEquals(Set.of(DataType.TYPE_WEIGHT, DataType.TYPE_BODY_FAT_PERCENTAGE, DataType.TYPE_BASAL_METABOLIC_RATE,
                HealthDataTypes.TYPE_BODY_TEMPERATURE, HealthDataTypes.TYPE_BLOOD_PRESSURE), RecordingClient.getSubscriptions());

        int inserted = HistoryClient.getHistory().size();
        fit.insertWeight(null);
        TestHost.waitFor(() -> HistoryClient.getHistory().size() == inserted + 1);
        DataSet weight = HistoryClient.getHistory().get(inserted);
        assertEquals(DataType.TYPE_WEIGHT, weight.getDataSource().getDataType());
        assertEquals(66.6f, weight.getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.001f);

        fit.findViewById(R.id.google_fit_iv).performClick(); // off: signed out
        assertFalse(PsUtils.getGoogleFitOpenFlag());
        TestHost.waitFor(() -> GoogleSignIn.getLastSignedInAccount(fit) == null);
    }
}
