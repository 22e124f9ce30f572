package com.peldadex.bwell.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
