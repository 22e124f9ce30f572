package com.peldadex.bwell.utils;

import android.content.Context;

/**
 * 定位(GPS)工具类
 */
public class UtilGps {

    /**
     * 位置服务是否打开（GPS 或网络定位）
     */
    public static boolean isOpenGps(Context context) {
        return AppUtils.isLocationOpen(context);
    }
}
