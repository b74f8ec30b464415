/*
 * A singleton over the "popup_prefs" file; every number, whatever its type in the API, is stored
 * with putLong, read with getLong and narrowed to int by the typed getters.
 */
package com.baidu.minivideo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Stored counters of the bottom popup: the shows left today, the day's maximum and the time (in
 * seconds) of the next daily reset, plus numbers kept under the caller's key. Numbers are kept as
 * longs, so a value put as an int reads back with getLong.
 */
public class PopupPrefs {
    private static final String NAME = "popup_prefs";
    private static final String KEY_REMAIN_COUNT = "remain_count";
    private static final String KEY_MAX_SHOW_COUNT = "max_show_count";
    private static final String KEY_NEXT_RESET_TIME = "next_reset_time";

    private static final PopupPrefs INSTANCE = new PopupPrefs();

    /** Null until the application exists. */
    public static PopupPrefs getInstance() {
        // prefs() expects BaseApplication.get() to be non-null, which is why callers reach it only
        // through this check.
        return BaseApplication.get() != null ? INSTANCE : null;
    }

    private SharedPreferences prefs() {
        return BaseApplication.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getRemainCount() {
        // Missing keys read 0, and the int cast keeps only the low 32 bits of the long, which is
        // exact for anything stored through the int setters.
        return (int) getLong(KEY_REMAIN_COUNT);
    }

    public void setRemainCount(int count) {
        putInt(KEY_REMAIN_COUNT, count);
    }

    public int getMaxShowCount() {
        return (int) getLong(KEY_MAX_SHOW_COUNT);
    }

    public void setMaxShowCount(int count) {
        putInt(KEY_MAX_SHOW_COUNT, count);
    }

    public int getNextResetTime() {
        return (int) getLong(KEY_NEXT_RESET_TIME);
    }

    public void setNextResetTime(int seconds) {
        putInt(KEY_NEXT_RESET_TIME, seconds);
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putInt(String key, int value) {
        // The int is widened to long, so getLong returns it unchanged: 5 stays 5 and -1 stays -1.
        prefs().edit().putLong(key, value).apply();
    }
}
