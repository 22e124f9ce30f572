package com.peldadex.bwell.utils;

import android.content.Context;

import com.peldadex.bwell.model.log.WriteLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App 的时间工具类：显示用的格式按当前语言
 */
public class TimeUtils {

    private static final String TAG = "TimeUtils";
    private static final String FORMATTER_3 = "yyyy-MM-dd";

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * "yyyy-MM-dd" 转 Date
     */
    public static Date parseFormatter3Time(String date) {
        try {
            return new SimpleDateFormat(FORMATTER_3, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            WriteLog.e(TAG, "parseFormatter3Time " + e);
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转时间戳，格式不对返回 0
     */
    public static long dateToStamp(String time) {
        return com.peldadex.sdks.utils.TimeUtils.getStringToDate(time);
    }

    /**
     * 测量时间 "yyyy-MM-dd HH:mm:ss" 转时间戳
     */
    public static long dateToStamp_time(String time) {
        return dateToStamp(time);
    }

    /**
     * 今天加 day 天的日期 "yyyy-MM-dd"
     *
     * @param withTime 是否加上 " 00:00:00"
     */
    public static String getTodayZeroTime(int day, boolean withTime) {
        return getTodayZeroTime(day, format(FORMATTER_3, System.currentTimeMillis())) + (withTime ? " 00:00:00" : "");
    }

    /**
     * date（"yyyy-MM-dd" 开头）加 day 天的日期 "yyyy-MM-dd"
     */
    public static String getTodayZeroTime(int day, String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseFormatter3Time(date));
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return format(FORMATTER_3, calendar.getTimeInMillis());
    }

    /**
     * 当天零点 "yyyy-MM-dd 00:00:00"
     */
    public static String formatTime3(long time) {
        return format(FORMATTER_3, time) + " 00:00:00";
    }

    /**
     * 时分 "HH:mm"
     */
    public static String formatTime22(long time) {
        return format("HH:mm", time);
    }

    /**
     * 年月日
     */
    public static String formatDate_nyr(Context context, long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale(context)).format(new Date(time));
    }

    /**
     * 月日
     */
    public static String formatDate_yr(Context context, long time) {
        Locale locale = getLocale(context);
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd"), locale).format(new Date(time));
    }

    /**
     * 时分，按系统的 12/24 小时制
     */
    public static String formatTime_shf(Context context, long time) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new Date(time));
    }

    /**
     * 年月日 时分
     */
    public static String formatDate_nyr_shf(Context context, long time) {
        return formatDate_nyr(context, time) + " " + formatTime_shf(context, time);
    }

    /**
     * 时分 年月日
     */
    public static String formatTime_date(Context context, long time) {
        return formatTime_shf(context, time) + " " + formatDate_nyr(context, time);
    }
}
