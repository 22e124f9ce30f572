/*
 * Defines the int codes for the app's language choice. 0 follows the system language, and 1 to 3
 * select a specific language.
 */
package com.peldadex.bwell.languagelib;

public class LanguageType {
    // 常量
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;  // 多语言实现方式——跟随系统
    public static final int LANGUAGE_EN = 1;              // 多语言实现方式——英文
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;	// 多语言实现方式——中文简体
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 3;	// 多语言实现方式——中文繁体
}
