/*
 * Static accessors over the "popup_time_window" preference file, reached through BaseApplication.
 * Every access first checks that the application context exists; before it does, numbers read as
 * 0, the guide flag reads as false and writes are dropped. Times are stored as plain longs, and
 * the unit is left to the caller.
 */
package com.baidu.minivideo.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Stored times of the home popups: the window (start and end, in seconds) in which popups stay
 * closed, and the follow feed's last refresh (ms) and refresh interval (s); and the launch state that
 * StartupManager keeps per day (last launch time, launch count, daily popup/tip and guide flags).
 */
public class PopupTimeWindow {
    private static final String NAME = "popup_time_window";

    /**
     * Does the same lookup as prefs() but returns 0 directly when there is no context.
     */
    private static long get(String key) {
        Context context = BaseApplication.get();
        if (context == null) {
            return 0L;
        }
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.get();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void put(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates memory at once and writes to disk in the background.
            prefs.edit().putLong(key, value).apply();
        }
    }

    private static void put(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static long getLastLaunchTime() {
        return get("last_launch_time");
    }

    public static void setLastLaunchTime(long time) {
        put("last_launch_time", time);
    }

    /** Counts one more launch. */
    public static void recordLaunch() {
        // A missing count reads 0, so the first launch stores 1.
        put("launch_count", get("launch_count") + 1);
    }

    public static void setDailyPopupEnabled(boolean enabled) {
        put("daily_popup_enabled", enabled);
    }

    public static void setDailyTipEnabled(boolean enabled) {
        put("daily_tip_enabled", enabled);
    }

    public static boolean isGuidePending() {
        SharedPreferences prefs = prefs();
        // Without a context or a stored value, the guide counts as not pending.
        return prefs != null && prefs.getBoolean("guide_pending", false);
    }

    public static void setGuidePending(boolean pending) {
        put("guide_pending", pending);
    }

    /**
     * Both bounds read 0 when unset.
     */
    public static long getCloseStartTime() {
        return get("close_start_time");
    }

    public static long getCloseEndTime() {
        return get("close_end_time");
    }

    public static long getLastRefreshTime() {
        return get("last_refresh_time");
    }

    public static void setLastRefreshTime(long time) {
        put("last_refresh_time", time);
    }

    public static long getRefreshInterval() {
        // Reads 0 when nothing is stored.
        return get("refresh_interval");
    }
}
