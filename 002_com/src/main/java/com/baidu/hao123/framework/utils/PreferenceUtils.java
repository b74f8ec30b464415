/*
 * Typed getters and setters over the default SharedPreferences of the app's context. Every call
 * resolves the preferences again through prefs(). Every put writes with apply, so the new value
 * can be read at once in this process while the disk write finishes later.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.hao123.framework.BaseApplication;

/**
 * The app's default preferences, by key.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs() {
        // Falls back to AppContext when BaseApplication has no instance yet; one of the two must
        // be non-null for the lookup to work.
        Context context = BaseApplication.get() != null ? BaseApplication.get() : AppContext.get();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key) {
        // A missing key gives "" here and 0 from getInt(key). Reading a key that was stored as
        // another type throws ClassCastException.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
