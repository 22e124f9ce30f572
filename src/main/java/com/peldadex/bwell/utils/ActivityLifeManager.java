/*
 * Tracks the app's live activities by registering one lifecycle callback on the Application passed
 * to init. The callback adds each activity to a shared static list when it is created, and removes
 * it when it is destroyed. It also keeps a weak reference to the most recently created activity.
 * The static stack methods read that list, finish matching activities and remove them at once.
 * init must be called first, and activities created before it are never recorded.
 */
package com.peldadex.bwell.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 描    述：跟随 Activity 生命周期的管理
 */
public class ActivityLifeManager {

    /**
     * Throwing here means the class can only be used through its static members, even if the
     * constructor is reached reflectively.
     */
    private ActivityLifeManager() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Application sApplication;
    private static WeakReference<Activity> sTopActivityWeakRef;
    /**
     * Entries are kept in creation order, so the last index holds the newest activity that has not
     * yet been destroyed.
     */
    private static final List<Activity> sActivityList = new LinkedList<>();
    private static final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sActivityList.add(activity);
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivityList.remove(activity);
        }
    };

    /**
     * Calling this twice registers the same callback twice, so each creation would add the
     * activity to the list twice.
     */
    public static void init(Application app) {
        sApplication = app;
        sApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public static Application getApp() {
        if (sApplication != null) return sApplication;
        throw new NullPointerException("u should init first");
    }

    private static void setTopActivityWeakRef(Activity activity) {
        // A new reference is made when the old referent differs or has been cleared, because get()
        // then returns null and equals(null) is false.
        if (sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get())) {
            sTopActivityWeakRef = new WeakReference<>(activity);
        }
    }

    /************************************  堆栈管理 START *****************************************/
    /**
     * 结束所有Activity
     */
    public static void popAll() {
        // Walking from the end lets remove(i) run without shifting entries that are still to be
        // visited, and finishes the newest activities first.
        for (int i = sActivityList.size() - 1; i >= 0; i--) {
            Activity activity = sActivityList.get(i);
            activity.finish();
            sActivityList.remove(i);
        }
    }

    /**
     * 结束指定的Activity
     */
    public static void popActivity(String activityClassName) {
        for (int i = sActivityList.size() - 1; i >= 0; i--) {
            Activity activity = sActivityList.get(i);
            // The argument is compared with the fully qualified class name, for example
            // "com.peldadex.bwell.MainActivity".
            if (TextUtils.equals(activityClassName, activity.getClass().getName())) {
                activity.finish();
                sActivityList.remove(i);
            }
        }
    }

    /**
     * 结束其他Activity
     */
    public static void popOhterActivity(String activityClassName) {
        for (int i = sActivityList.size() - 1; i >= 0; i--) {
            Activity activity = sActivityList.get(i);
            // Here the argument is compared with the simple name, for example "MainActivity", so a
            // qualified name matches nothing and every tracked activity is finished.
            if (!TextUtils.equals(activityClassName, activity.getClass().getSimpleName())) {
                activity.finish();
                sActivityList.remove(i);
            }
        }
    }

    /**
     * 是否存在堆栈
     */
    public static boolean isExitStack(String activityClassName) {
        boolean isExit = false;
        int arraySize = sActivityList.size();
        // The search stops at the first match, and an empty list returns false.
        for (int i = arraySize - 1; i >= 0; i--) {
            Activity activity = sActivityList.get(i);
            if (TextUtils.equals(activityClassName, activity.getClass().getSimpleName())) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /************************************  堆栈管理 END *****************************************/
}
