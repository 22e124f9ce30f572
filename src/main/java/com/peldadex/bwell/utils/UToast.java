package com.peldadex.bwell.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 提示（MyToast），使用调用者的 Context
 */
public class UToast {

    public static void ShowShort(Context context, String msg) {
        new MyToast(context).setData(msg).show();
    }

    /**
     * 在任务（可能不在主线程）中提示
     */
    public static void ShowTask(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShowShort(context, msg);
            }
        });
    }
}
