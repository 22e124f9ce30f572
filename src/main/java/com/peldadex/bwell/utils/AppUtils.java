/*
 * Static helpers for app and device information: the installed version code and name from
 * PackageManager, whether either the GPS or the network location provider is enabled, a one-line
 * device description, and a stack trace formatted as text. The language-code constants are plain
 * string values for callers to compare against.
 */
package com.peldadex.bwell.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

/**
 * App相关工具类
 */
public class AppUtils {

    public final static String en = "en";
    public final static String de = "de";
    public final static String ja = "ja";
    public final static String iw = "iw";
    public final static String il = "il";
    public final static String ru = "ru";
    public final static String fr = "fr";
    public final static String zh = "zh";
    public final static String ko = "ko";

    /**
     * 获取 应用程序 版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup throws, so a caller gets 0 rather than an exception.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取 应用程序 版本名称
     */
    public static String getVerName(Context context) {
        // Returns an empty string when the lookup fails.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }


    /**
     * 获取位置是否打开
     */
    public static boolean isLocationOpen(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        boolean gps = false;
        boolean network = false;

        // If the system service is unavailable, both flags stay false and the method reports
        // location as off.
        if (null != locationManager) {
            // GPS定位
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 无线定位(基站、WiFi)
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        // One enabled provider is enough. For example, GPS off with network location on returns
        // true.
        return gps || network;
    }


    /**
     * 得到手机信息
     */
    public static String getPhoneInfo() {
        String phoneInfo = "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK + ",系统版本:" + Build.VERSION.RELEASE;
        return phoneInfo;
    }

    /**
     * 获取异常数据
     */
    public static String getExInfo(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        // If the throwable has no message, the text "null" is appended.
        sb.append(ex.getMessage() + "\r\n");
        StackTraceElement[] stackTrace = ex.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            // Writes each frame on its own CRLF-terminated line with a tab and "at" in front, in
            // the same layout as a printed Java stack trace.
            sb.append("\tat " + stackTrace[i] + "\r\n");
        }
        return sb.toString();
    }


}
