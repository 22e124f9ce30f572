/*
 * Keeps the user's chosen language type in preferences through CommSharedUtil and turns it into a
 * Locale for resources. init must run before getInstance or attachBaseContext, both of which throw
 * IllegalStateException otherwise. updateLanguage saves the choice, rewrites the held context's
 * resource configuration and posts an OnChangeLanguageEvent on the default EventBus.
 * attachBaseContext applies the saved locale to each context passed to it, such as a new
 * activity's base context.
 */
package com.peldadex.bwell.languagelib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 多语言：保存用户选择的语言（LanguageType），应用到 Application 和每个 Activity 的 Context
 */
public class MultiLanguageUtil {

    private static final String SAVE_LANGUAGE = "save_language";
    /**
     * Each call to init replaces this instance with one holding the new context.
     */
    private static MultiLanguageUtil instance;
    private final Context mContext;

    private MultiLanguageUtil(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        instance = new MultiLanguageUtil(context);
    }

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init MultiLanguageUtil first");
        }
        return instance;
    }

    /**
     * 用户选择的语言，默认跟随系统
     */
    public int getLanguageType() {
        // The value is read from preferences on every call without caching, so a value written by
        // updateLanguage is seen at once.
        return CommSharedUtil.getInstance(mContext).getInt(SAVE_LANGUAGE, LanguageType.LANGUAGE_FOLLOW_SYSTEM);
    }

    /**
     * 用户选择的语言对应的 Locale
     */
    public Locale getLanguageLocale() {
        // Any saved value other than the three listed, including LANGUAGE_FOLLOW_SYSTEM, takes the
        // default branch. That branch uses the first locale of Resources.getSystem(), which
        // reflects the device setting rather than the app's overridden configuration.
        switch (getLanguageType()) {
            case LanguageType.LANGUAGE_EN:
                return Locale.ENGLISH;
            case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                return Locale.SIMPLIFIED_CHINESE;
            case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                return Locale.TRADITIONAL_CHINESE;
            default:
                return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }

    /**
     * 保存并应用到 Application 的资源
     */
    public void updateLanguage(int languageType) {
        // The save must come before setLocale, because getLanguageLocale reads the saved value
        // back; in the other order the previous language would be applied.
        CommSharedUtil.getInstance(mContext).putInt(SAVE_LANGUAGE, languageType);
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the live Configuration object of the held context's resources in place.
        configuration.setLocale(getLanguageLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // The event is posted after the resources are updated, so subscribers that reload strings
        // get the new language.
        EventBus.getDefault().post(new OnChangeLanguageEvent(languageType));
    }

    /**
     * Activity.attachBaseContext 时使用用户选择的语言
     */
    public static Context attachBaseContext(Context context) {
        // Works on a copy and returns a new context from createConfigurationContext, so the passed
        // context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getInstance().getLanguageLocale());
        return context.createConfigurationContext(configuration);
    }
}
