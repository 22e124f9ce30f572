package com.peldadex.bwell.languagelib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.peldadex.bwell.ui.activity.setting.AboutMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The language chosen in the settings is kept, applied to the app's strings and to each new activity (BaseActivity.attachBaseContext). */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageUtilTest {

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    private static Locale newActivityLocale() {
        Activity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        return localeOf(activity);
    }

    @Test
    public void chosenLanguageIsAppliedToNewActivities() {
        MultiLanguageUtil util = MultiLanguageUtil.getInstance(); // set up by App.onCreate
        assertEquals(LanguageType.LANGUAGE_FOLLOW_SYSTEM, util.getLanguageType());
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), newActivityLocale());

        util.updateLanguage(LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(RuntimeEnvironment.getApplication()));
        assertEquals(Locale.SIMPLIFIED_CHINESE, newActivityLocale());
        Context systemContext = RuntimeEnvironment.getApplication().createConfigurationContext(Resources.getSystem().getConfiguration());
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(MultiLanguageUtil.attachBaseContext(systemContext)));

        util.updateLanguage(LanguageType.LANGUAGE_CHINESE_TRADITIONAL);
        assertEquals(Locale.TRADITIONAL_CHINESE, newActivityLocale());

        // kept when the app starts again
        MultiLanguageUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(LanguageType.LANGUAGE_CHINESE_TRADITIONAL, MultiLanguageUtil.getInstance().getLanguageType());
        MultiLanguageUtil.getInstance().updateLanguage(LanguageType.LANGUAGE_EN);
        assertEquals(Locale.ENGLISH, newActivityLocale());
        MultiLanguageUtil.getInstance().updateLanguage(LanguageType.LANGUAGE_FOLLOW_SYSTEM); // the language is kept by a singleton across tests
    }
}
