/*
 * Wraps the private preferences file named "app_info" in a lazily created singleton. Reads return
 * the defaults shown when a key is missing. Writes go through apply, so they return at once.
 */
package com.peldadex.bwell.languagelib;

import android.content.Context;
import android.content.SharedPreferences;

public class CommSharedUtil {
    private static final String SHARED_PATH = "app_info";
    private SharedPreferences sharedPreferences;

    private static CommSharedUtil helper;

    private CommSharedUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH,
                Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used to open the preferences. Later calls return the
     * existing instance and ignore their argument. Creation is not synchronized.
     */
    public static CommSharedUtil getInstance(Context context) {
        if (helper == null) {
            helper = new CommSharedUtil(context);
        }
        return helper;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory map at once, so a read right after sees the new value. It
        // writes to disk in the background and reports no failure.
        editor.apply();
    }

    public int getInt(String key) {
        // A missing key returns 0, which cannot be told apart from a stored 0. Use the overload
        // that takes a default to distinguish them.
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key returns null.
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defautValue) {
        return sharedPreferences.getBoolean(key, defautValue);
    }
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }
    /**
     * After removal, the getters fall back to their defaults for this key.
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
