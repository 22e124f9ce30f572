package com.peldadex.bwell.utils;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 获取字符串资源（按当前语言）
     */
    public static String getResStr(int resId) {
        return ActivityLifeManager.getApp().getResources().getString(resId);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
