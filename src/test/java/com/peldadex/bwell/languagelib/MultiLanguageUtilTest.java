package com.peldadex.bwell.languagelib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The language chosen in the settings is kept and applied to the application and to each new activity's context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App comes into the build with ComLib
public class MultiLanguageUtilTest {

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void chosenLanguageIsAppliedToNewContexts() {
        Application app = RuntimeEnvironment.getApplication();
        MultiLanguageUtil.init(app);
        assertEquals(LanguageType.LANGUAGE_FOLLOW_SYSTEM, MultiLanguageUtil.getInstance().getLanguageType());
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), localeOf(MultiLanguageUtil.attachBaseContext(app)));

        MultiLanguageUtil.getInstance().updateLanguage(LanguageType.LANGUAGE_CHINESE_SIMPLIFIED);
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(app));
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(MultiLanguageUtil.attachBaseContext(app)));

        MultiLanguageUtil.getInstance().updateLanguage(LanguageType.LANGUAGE_CHINESE_TRADITIONAL);
        assertEquals(Locale.TRADITIONAL_CHINESE, localeOf(MultiLanguageUtil.attachBaseContext(app)));

        // kept across a restart of the app
        MultiLanguageUtil.init(app);
        assertEquals(LanguageType.LANGUAGE_CHINESE_TRADITIONAL, MultiLanguageUtil.getInstance().getLanguageType());
        MultiLanguageUtil.getInstance().updateLanguage(LanguageType.LANGUAGE_EN);
        assertEquals(Locale.ENGLISH, localeOf(MultiLanguageUtil.attachBaseContext(app)));
    }
}
