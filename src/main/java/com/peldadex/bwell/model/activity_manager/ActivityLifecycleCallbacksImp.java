/*
 * Application lifecycle callbacks that log each activity's creation and destruction. On creation
 * they also record the activity's class in ActivityManagers, so closeActivity can later find it by
 * simple name. The remaining callbacks are empty.
 */
package com.peldadex.bwell.model.activity_manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.peldadex.bwell.model.log.WriteLog;

/**
 * Activity 生命周期回调：记录 Activity，供 ActivityManagers 按类名关闭
 */
public class ActivityLifecycleCallbacksImp implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WriteLog.i(TAG, "onActivityCreated " + activity.getClass().getSimpleName());
        // This is the only place in this document that feeds ActivityManagers, so an activity
        // created before these callbacks were registered cannot be closed by name.
        ActivityManagers.getInstance().addActivity(activity);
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
        // Destruction is only logged. The name stays in ActivityManagers' map, so closeActivity
        // still resolves it and ActivityLifeManager.popActivity decides what happens.
        WriteLog.i(TAG, "onActivityDestroyed " + activity.getClass().getSimpleName());
    }
}
