package com.baidu.minivideo.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Stored times of the home popups: the window (start and end, in seconds) in which popups stay
 * closed, and the follow feed's last refresh (ms) and refresh interval (s).
 */
public class PopupTimeWindow {
    private static final String NAME = "popup_time_window";

    private static long get(String key) {
        Context context = BaseApplication.get();
        if (context == null) {
            return 0L;
        }
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }

    public static long getCloseStartTime() {
        return get("close_start_time");
    }

    public static long getCloseEndTime() {
        return get("close_end_time");
    }

    public static long getLastRefreshTime() {
        return get("last_refresh_time");
    }

    public static long getRefreshInterval() {
        return get("refresh_interval");
    }
}
