/*
 * Holds the process-wide Application reference and does one-time setup for the device SDK,
 * preferences, logging, the Bluetooth manager, the DBFlow database, activity lifecycle tracking,
 * toasts and the OkGo HTTP client. App calls the package-private init from onCreate, so components
 * that read context afterwards see the Application. A separate private helper uses reflection to
 * reach hidden platform classes and writes a field on the current ActivityThread.
 */
package com.peldadex.bwell;

import android.app.Application;

import com.peldadex.bwell.model.activity_manager.ActivityLifecycleCallbacksImp;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.utils.ActivityLifeManager;
import com.peldadex.bwell.utils.AppUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.sdks.PeldadexSdkManager;
import com.peldadex.sdks.bases.BlueManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.logging.Level;

public class ComLib {

    /**
     * Assigned by init and null until init has run.
     */
    public static Application context;

    static void init(Application application) {
        // Assigned first because every initialiser below is handed this same context.
        context = application;
        PeldadexSdkManager.init(context);
        PeldadexSdkManager.outLogFalg = true;
        SpUtil.init(context);
        WriteLog.i("CommonLib", "----当前手机使用的基本信息:" + AppUtils.getPhoneInfo());
        BlueManager.getInstance().init(context);
        // DBFlow is built with default settings from the application context, so database access
        // has to come after init.
        FlowManager.init(new FlowConfig.Builder(context).build());
        context.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImp());
        ToastUtil.init(context);

        /**OKOG初始化**/
        //必须调用初始化
        OkGo.init(application);
        //以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一遍,那么对于该请求来讲,请求中的参数会覆盖全局参数
        //好处是全局参数统一,特定请求可以特别定制参数
        OkGo.getInstance().debug("OkGo", Level.INFO, true)
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式,默认不使用缓存,可以不传
                .setConnectTimeout(30000L)               //全局的连接超时时间
                .setRetryCount(0);                                  //全局的超时重试次数
        // Runs last, after the HTTP client is configured with no caching, a 30 000 ms (30 s)
        // connect timeout and zero retries.
        ActivityLifeManager.init(context);
    }

    /**
     * 反射关闭弹框
     */
    private static void closeAndroidPDialog() {
        Class aClass = null;
        try {
            // This only looks up the String constructor and makes it accessible; no instance is
            // created.
            aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This is a separate try, so a failure in the first lookup does not skip this block;
            // errors in either block are only printed.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Writes true into that instance field of the current ActivityThread object.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
