package com.peldadex.bwell.utils;

import android.app.Application;

/**
 * 全局提示（MyToast），使用 Application 的 Context
 */
public class ToastUtil {

    private static Application sContext;

    public static void init(Application context) {
        sContext = context;
    }

    public static void show(int resId) {
        show(sContext.getString(resId));
    }

    public static void show(String msg) {
        UToast.ShowShort(sContext, msg);
    }

    public static void showGravity(int resId, int gravity) {
        MyToast toast = new MyToast(sContext).setData(resId);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
