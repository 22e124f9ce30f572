/*
 * Formats and parses local times as yyyy-MM-dd HH:mm:ss, making a new formatter on each call.
 */
package com.peldadex.sdks.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具, 格式1 = yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {
    private static final String FORMATTER1 = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime1(long time) {
        // Locale.US keeps the digits ASCII whatever the device language; the device's default time
        // zone applies.
        return new SimpleDateFormat(FORMATTER1, Locale.US).format(new Date(time));
    }

    public static String getCurrentTime1() {
        return formatTime1(System.currentTimeMillis());
    }

    // 解析格式1的时间, 格式不对返回 null
    public static Date parseFormatter1Time(String time) {
        try {
            return new SimpleDateFormat(FORMATTER1, Locale.US).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    // 格式1的时间转毫秒
    public static long getStringToDate(String time) {
        Date date = parseFormatter1Time(time);
        // Unparseable or null input yields 0, the same value the epoch itself would give.
        return date == null ? 0 : date.getTime();
    }
}
