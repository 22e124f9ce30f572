package com.peldadex.bwell.languagelib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.activity.setting.AboutMeActivity;
import com.peldadex.bwell.ui.activity.setting.LanguageSettingActivity;
import com.peldadex.server.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The language chosen in the language setting is kept and applied to the app's strings and to each new activity (BaseActivity.attachBaseContext). */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageUtilTest {

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    private static Locale newActivityLocale() {
        // A fresh activity each time, so attachBaseContext applies the choice in force now.
        Activity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        return localeOf(activity);
    }

    /** Chooses the language's row and saves; returns the home screen that starts again. */
    private static MainActivity choose(int languageRowId) {
        Activity setting = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        setting.findViewById(languageRowId).performClick();
        // The save tap would be ignored within 300 ms of the row tap.
        TestHost.pause();
        setting.findViewById(R.id.top_tv2).performClick(); // save
        // Saving starts the home screen again. Opening it through TestHost lets stop destroy it.
        return TestHost.open(shadowOf(setting).getNextStartedActivity());
    }

    /** The home's "start measuring" (text of the layout) and its scale card without measurements (text set by the code). */
    private static void homeReads(MainActivity home, String measure, String noData) {
        // Waits for the text the code sets, then checks the layout text, which is already in
        // place.
        TestHost.waitFor(() -> noData.equals(((TextView) home.findViewById(R.id.m_scale_tv1)).getText().toString()));
        assertEquals(measure, ((TextView) home.findViewById(R.id.m_kshcl_s_tv)).getText().toString());
    }

    @Test
    public void chosenLanguageIsAppliedToNewActivities() throws Exception {
        CloudServer server = TestHost.startServer();
        TestHost.register(server, "Ann", "ann@example.com");
        TestHost.logIn("Ann");
        Activity setting = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        // At first the auto row carries the mark, and activities use the system locale.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.language_setting_auto_iv).getVisibility()); // follows the system at first
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), newActivityLocale());

        homeReads(choose(R.id.language_setting_simplified_chinese_ll), "开始测量", "暂无数据");
        assertEquals(LanguageType.LANGUAGE_CHINESE_SIMPLIFIED, MultiLanguageUtil.getInstance().getLanguageType());
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(RuntimeEnvironment.getApplication()));
        assertEquals(Locale.SIMPLIFIED_CHINESE, newActivityLocale());
        // A context still carrying the system configuration comes back from attachBaseContext in
        // the chosen language.
        Context systemContext = RuntimeEnvironment.getApplication().createConfigurationContext(Resources.getSystem().getConfiguration());
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(MultiLanguageUtil.attachBaseContext(systemContext)));

        homeReads(choose(R.id.language_setting_traditional_chinese_ll), "開始測量", "暫無資料");
        assertEquals(Locale.TRADITIONAL_CHINESE, newActivityLocale());

        // kept when the app starts again
        MultiLanguageUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(LanguageType.LANGUAGE_CHINESE_TRADITIONAL, MultiLanguageUtil.getInstance().getLanguageType());
        homeReads(choose(R.id.language_setting_english_ll), "Measure", "No data");
        assertEquals(Locale.ENGLISH, newActivityLocale());
        // Reset to auto, or later tests would start in English.
        choose(R.id.language_setting_auto_ll); // the language is kept by a singleton across tests
        TestHost.stop(server);
    }
}
