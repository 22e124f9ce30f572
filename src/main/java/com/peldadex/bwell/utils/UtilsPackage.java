package com.peldadex.bwell.utils;

import com.peldadex.bwell.languagelib.MultiLanguageUtil;

/**
 * 语言相关
 */
public class UtilsPackage {

    /**
     * 当前 App 显示的语言，如 "zh"、"en"（见 AppUtils 中的常量）
     */
    public static String getLocalStr() {
        return MultiLanguageUtil.getInstance().getLanguageLocale().getLanguage();
    }
}
