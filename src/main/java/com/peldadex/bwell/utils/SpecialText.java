package com.peldadex.bwell.utils;

import android.content.Context;

import java.util.Calendar;

/**
 * 按当前语言显示的文字
 */
public class SpecialText {

    /**
     * 国际化的日期（中等长度），如 "Jun 5, 2001"、"2001年6月5日"
     *
     * @param month 1-12
     */
    public static String internationalDateMedium(Context context, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return TimeUtils.formatDate_nyr(context, calendar.getTimeInMillis());
    }
}
