/*
 * Flags repeated taps by comparing the current time with the time of the last check. Both methods
 * read and then overwrite the same static lastClickTime, so a call to either one restarts the
 * interval for the other.
 */
package com.peldadex.bwell.utils;

import com.peldadex.sdks.utils.LogUtils;

/**
 * 点击事件工具类
 *
 */
public class ClickUtils {

    private static final long FAST_CLICK_DELAY_TIME = 300; //300ms
    private static final long FAST_CLICK_DELAY_TIME2 = 1000; //1000ms

    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    private static final String TAG = "ClickUtils";

    /**
     * 是否快速点击
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // A gap of exactly 300 ms counts as not fast.
        if ((curClickTime - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
            flag = false;
        } else {
            flag = true;
        }
        lastClickTime = curClickTime;
        LogUtils.i(TAG, "点击的 flag = " + flag);
        return flag;
    }

    public static boolean isValidInterval(){
        long curClickTime = System.currentTimeMillis();
        // True when under 1000 ms have passed, e.g. 400 ms after the previous call.
        boolean flag = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME2;
        lastClickTime = curClickTime;
        return flag;
    }
}
