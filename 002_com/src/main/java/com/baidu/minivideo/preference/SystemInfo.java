/*
 * Wraps the Application instance's SharedPreferences: most values live in "minivideo.preference",
 * the youth mode state lives in "teenager_mode", and getLong and putLong reach any file by name.
 * Every getter supplies its own default, so a fresh install still returns usable values, such as a
 * 40-minute limit and lock-page texts from string resources.
 */
package com.baidu.minivideo.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;

/**
 * Device-wide state and settings in the "minivideo.preference" file: the count of started pages,
 * the teenager-mode limit and lock page texts, the youth-mode state and its addiction config, and
 * plain values of any named preference file.
 */
public class SystemInfo {
    private static final String PREFS = "minivideo.preference";

    private static SharedPreferences prefs(String name) {
        // Opens the file by name on every call; Android caches SharedPreferences instances per
        // name, so repeated calls stay cheap.
        return Application.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static long getLong(String spName, String key, long defaultValue) {
        return prefs(spName).getLong(key, defaultValue);
    }

    public static void putLong(String spName, String key, long value) {
        prefs(spName).edit().putLong(key, value).apply();
    }

    public static int getStartedActivityCount() {
        return prefs(PREFS).getInt("started_activity_count", 0);
    }

    public static void setStartedActivityCount(int count) {
        prefs(PREFS).edit().putInt("started_activity_count", count).apply();
    }

    /** Minutes of use a day in teenager mode before the lock page shows. */
    public static int getTeenagerLimitMinutes() {
        return prefs(PREFS).getInt("teenager_limit_minutes", 40);
    }

    public static String getLockPageTitle() {
        // The resource string is evaluated as an argument, so it is looked up on every call even
        // when a stored title exists.
        return prefs(PREFS).getString("lock_page_title",
                Application.getInstance().getString(R.string.teenager_lock_title));
    }

    public static String getLockPageSubtitle() {
        return prefs(PREFS).getString("lock_page_subtitle",
                Application.getInstance().getString(R.string.teenager_lock_subtitle));
    }

    /** 1 when youth mode is on. */
    public static int getYouthModeState() {
        return prefs("teenager_mode").getInt("youth_mode_state", 0);
    }

    /** The night hours that youth mode locks, as JSON {"start_hour": 22, "end_hour": 6}. */
    public static String getYouthAddictConfig() {
        // In the default, start_hour 22 is later than end_hour 6, so the range spans midnight.
        return prefs(PREFS).getString("youth_addict_config", "{\"start_hour\":22,\"end_hour\":6}");
    }
}
