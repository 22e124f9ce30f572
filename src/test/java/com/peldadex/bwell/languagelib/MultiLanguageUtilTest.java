package com.peldadex.bwell.languagelib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.activity.setting.AboutMeActivity;
import com.peldadex.bwell.ui.activity.setting.LanguageSettingActivity;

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
        Activity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        return localeOf(activity);
    }

    private static void choose(int languageRowId) {
        Activity setting = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        setting.findViewById(languageRowId).performClick();
        setting.findViewById(R.id.top_tv2).performClick(); // save
    }

    @Test
    public void chosenLanguageIsAppliedToNewActivities() {
        Activity setting = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.language_setting_auto_iv).getVisibility()); // follows the system at first
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), newActivityLocale());

        choose(R.id.language_setting_simplified_chinese_ll);
        assertEquals(LanguageType.LANGUAGE_CHINESE_SIMPLIFIED, MultiLanguageUtil.getInstance().getLanguageType());
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(RuntimeEnvironment.getApplication()));
        assertEquals(Locale.SIMPLIFIED_CHINESE, newActivityLocale());
        Context systemContext = RuntimeEnvironment.getApplication().createConfigurationContext(Resources.getSystem().getConfiguration());
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(MultiLanguageUtil.attachBaseContext(systemContext)));

        choose(R.id.language_setting_traditional_chinese_ll);
        assertEquals(Locale.TRADITIONAL_CHINESE, newActivityLocale());

        // kept when the app starts again
        MultiLanguageUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(LanguageType.LANGUAGE_CHINESE_TRADITIONAL, MultiLanguageUtil.getInstance().getLanguageType());
        choose(R.id.language_setting_english_ll);
        assertEquals(Locale.ENGLISH, newActivityLocale());
        choose(R.id.language_setting_auto_ll); // the language is kept by a singleton across tests
    }
}
