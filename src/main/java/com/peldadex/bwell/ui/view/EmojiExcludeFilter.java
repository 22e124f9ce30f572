/*
 * Input filter that rejects any typed or pasted chunk containing a surrogate or other-symbol
 * character.
 */
package com.peldadex.bwell.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 功能描述：表情过滤器
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(src.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // An empty result drops the whole inserted range, not only this character; null
                // keeps input unchanged.
                return "";
            }
        }
        return null;
    }

}
