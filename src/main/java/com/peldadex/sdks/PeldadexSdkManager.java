/*
 * Keeps one static application context, set by init, plus a logging switch; getContext returns
 * null until init runs, and BlueScan falls back to this context when it is not given one.
 */
package com.peldadex.sdks;

import android.content.Context;

/**
 * SDK 入口: 保存应用上下文, 控制日志输出
 */
public class PeldadexSdkManager {
    // 是否输出日志
    public static boolean outLogFalg = false;
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
