/*
 * Writes info-level Android log lines only while the SDK's global log switch is on.
 */
package com.peldadex.sdks.utils;

import android.util.Log;

import com.peldadex.sdks.PeldadexSdkManager;

/**
 * 日志, PeldadexSdkManager.outLogFalg 打开时输出
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        if (PeldadexSdkManager.outLogFalg) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
