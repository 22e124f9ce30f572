/*
 * Carries a language code in one public field. The constructor stores any int without checking it
 * against LanguageType.
 */
package com.peldadex.bwell.languagelib;

public class OnChangeLanguageEvent {
    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
