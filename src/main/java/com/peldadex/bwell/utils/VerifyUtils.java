package com.peldadex.bwell.utils;

import android.text.TextUtils;

import com.peldadex.bwell.model.okgo.NetUtils;

/**
 * 输入校验
 */
public class VerifyUtils {

    public static boolean emailFormat(String email) {
        return NetUtils.emailFormat(email);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }
}
