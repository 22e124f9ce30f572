package com.peldadex.bwell.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 尺寸换算、文字测量工具类
 */
public class DipUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 文字的宽和高
     *
     * @return [宽, 高]
     */
    public static int[] getTextWHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    public static int getTextWidth(Paint paint, String text) {
        return getTextWHeight(paint, text)[0];
    }

    public static int getTextHeight(Paint paint, String text) {
        return getTextWHeight(paint, text)[1];
    }
}
