/*
 * Static helpers that parse strings to numbers leniently with fallback values, round or truncate
 * floats to a fixed number of decimals, and format with two decimals. Other helpers clamp
 * negatives to zero, draw random floats in a range and convert hex. The string2 parsers catch
 * parse errors and return their default. hexStr2dec passes NumberFormatException on to its caller.
 */
package com.peldadex.bwell.utils;

import android.text.TextUtils;

import com.peldadex.sdks.managers.ScaleManager;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 数字工具类
 *
 */
public class NumUtils {

    public static int string2Int(String string) {
        return string2Int(string, 0);
    }

    public static int string2Int(String string, int num) {
        // Null or empty text returns the default without parsing. A failed parse, e.g. "12a", also
        // returns num.
        if (TextUtils.isEmpty(string))
            return num;
        int n = num;
        try {
            n = Integer.parseInt(string);
        } catch (Exception e) {
        }
        return n;

    }

    /**
     * 将十进制数值转换为十六进制字符串。
     */
    public static String toHexString(int decimal) {
        String hex = "";
        try {
            hex = Integer.toHexString(decimal);
        } catch (Exception e) {

        }
        return hex;
    }

    public static float string2Float(String string) {
        if (TextUtils.isEmpty(string))
            return 0;
        float n = 0;
        try {
            n = Float.parseFloat(string);
        } catch (Exception e) {
        }
        return n;

    }

    public static long string2Long(String string){
        if (TextUtils.isEmpty(string))
            return 0;
        long n = 0;
        try {
            n = Long.parseLong(string);
        } catch (Exception e) {
        }
        return n;
    }

    /**
     * Zero maps to defaultStr, and other values use Java's string form, e.g. 2.5f gives "2.5".
     */
    public static String disFlZero(float n, String defaultStr) {
        if (n == 0) {
            return defaultStr;
        } else {
            return n + "";
        }
    }

    public static String disIntZero(int n, String defaultStr) {
        if (n == 0) {
            return defaultStr;
        } else {
            return n + "";
        }
    }

    /**
     * Clamps negatives to 0 and then rounds to one decimal, e.g. -3f gives 0 and 2.46f gives 2.5.
     */
    public static float g0Bl1(float n) {
        return numBaoLiuWei1(granthanZero(n));
    }

    public static int g0Bl0(float n) {
        return (int) granthanZero(n);
    }

    public static int floatToInt(float f) {

        if (f > 0) {
            // Rounds half away from zero because int division truncates toward zero. For example,
            // 2.5 gives (25 + 5) / 10 = 3, and -2.5 gives (-25 - 5) / 10 = -3.
            return (int) (f * 10 + 5) / 10;
        } else if (f < 0) {
            return (int) (f * 10 - 5) / 10;
        }

        return 0;
    }

    public static int numBaoLiuWei0(float n) {
        return (int) (Math.round(n * 1) / 1.0);
    }
    public static float numBaoLiuWei1(float n) {
        // Math.round rounds the scaled value half up, e.g. 1.25f becomes round(12.5) = 13, giving
        // 1.3.
        return (float) (Math.round(n * 10) / 10.0);
    }

    public static float numBaoLiuWei2(float n) {
        return (float) (Math.round(n * 100) / 100.0);
    }

    public static float numBaoLiuWei6(double n) {
        return (float) (Math.round(n * 1000000) / 1000000.0);
    }

    public static final DecimalFormat df2 = new DecimalFormat("0.00");

    public static String floatDis2XSH(float f) {
        return df2.format(f);

    }

    public static String floatDis2XSH_2(float f, String df) {
        if (f <= 0) {
            return df;
        }
        // Always shows two decimals, e.g. 3f gives "3.00".
        return df2.format(f);
    }

    public static float numBaoLiuWeiDown1(float n) {
        // Truncates toward zero at one decimal, e.g. 2.79f becomes 27 / 10 = 2.7.
        return numBaoLiuWei1((float) ((int) (n * 10) * 1.0 / 10.0));
    }

    public static float numBaoLiuWei2_down(float n) {
        return (float) ((int) (n * 100) * 1.0 / 100.0);
    }

    public static float granthanZero(float f) {
        return f < 0 ? 0 : f;
    }

    public static float randomF(float Min, float Max) {
        // Maps nextFloat, which lies in [0, 1), onto the range from Min, e.g. Min 2, Max 4 and 0.5
        // give 3.
        return (Max - Min) * getRandom().nextFloat() + Min;
    }

    private static Random random;

    private static Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }

    //0x开头的 十六进制字符串 转换成十进制
    public static int hexStr2dec(String hexStr) {
        // Removes a leading 0x or 0X before parsing in base 16, e.g. "0x1F" gives 31.
        return Integer.parseInt(hexStr.replaceAll("^0[x|X]", ""), 16);
    }

    /**  
     * 判断是否为整数   
     * @param str 传入的字符串   
     * @return 是整数返回true,否则返回false  
     */
    public static boolean isInteger(String str) {
        // The digit part uses *, so an empty string or a lone sign such as "-" also matches.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    public static float numBaoLiuWei(float f, int num) {

        // Rounds to one decimal whatever num holds.
        return (float) (Math.round(f * 10) / 10.0);
    }

    public static String  BaoLiuWei1(float f)
    {
        // Converts kg to lb and then floors to one decimal, e.g. 5.38 lb gives floor(53.8) = 53,
        // so "5.3".
        return Math.floor(ScaleManager.kg2lb(f)*10)/10+"";
    }

}
