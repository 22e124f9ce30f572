/*
 * Records, as activities are created, a map from simple class name to full class name, so callers
 * can close an activity by its short name. The closing itself is handed to
 * ActivityLifeManager.popActivity with the full name.
 */
package com.peldadex.bwell.model.activity_manager;

import android.app.Activity;

import com.peldadex.bwell.utils.ActivityLifeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类名关闭 Activity；Activity 堆栈由 ActivityLifeManager 管理
 */
public class ActivityManagers {

    private static ActivityManagers instance;
    /**
     * 已创建的 Activity：简单类名 -> 完整类名
     */
    private final Map<String, String> classNames = new HashMap<>();

    public static synchronized ActivityManagers getInstance() {
        if (instance == null) {
            instance = new ActivityManagers();
        }
        return instance;
    }

    /**
     * Package-private, so it is fed from inside this package by ActivityLifecycleCallbacksImp. If
     * two classes share a simple name, the later one overwrites the earlier entry.
     */
    void addActivity(Activity activity) {
        classNames.put(activity.getClass().getSimpleName(), activity.getClass().getName());
    }

    /**
     * 结束指定的Activity
     *
     * @param activityName 简单类名，如 "MainActivity"
     */
    public void closeActivity(String activityName) {
        String className = classNames.get(activityName);
        // A name that was never recorded does nothing.
        if (className != null) {
            ActivityLifeManager.popActivity(className);
        }
    }
}
