/*
 * Application entry point. On process start it runs the shared setup in ComLib, initialises the
 * language helper and reapplies the stored language type, keeps a static reference to itself, and
 * then starts Bugly crash reporting.
 */
package com.peldadex.bwell;

import android.app.Application;

import com.peldadex.bwell.languagelib.MultiLanguageUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {
    public static App mApplicationContecx;
    private static final String APPID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        ComLib.init(this);
        MultiLanguageUtil.init(this);
        MultiLanguageUtil.getInstance().updateLanguage(MultiLanguageUtil.getInstance().getLanguageType());
        mApplicationContecx = this;
        CrashReport.initCrashReport(getApplicationContext(), APPID, false);

    }

}
