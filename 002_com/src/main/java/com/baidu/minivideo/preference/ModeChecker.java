/*
 * The daily count is stored next to the date it belongs to, so no reset job is needed: a stored
 * date other than today reads as zero.
 */
package com.baidu.minivideo.preference;

import android.text.format.DateFormat;

import common.utils.SharedPrefsHelper;

/**
 * How often the detail page's floating icon may show: at most getFloatIconDailyMaxTimes a day and
 * getFloatIconShowMaxTimes in all (limits from the configuration, bdmv_prefs_config), counted in
 * bdmv_prefs_mode; the day's count starts again each day, and a tapped icon has done its work and
 * shows no more.
 */
public class ModeChecker {
    private static final String CONFIG = "bdmv_prefs_config";
    private static final String PREFS = "bdmv_prefs_mode";
    private static final String KEY_SHOWS = "float_icon_shows";
    private static final String KEY_DAY = "float_icon_day";
    private static final String KEY_DAY_SHOWS = "float_icon_day_shows";

    public static int getFloatIconShowMaxTimes() {
        return SharedPrefsHelper.getIntWithDefault(CONFIG, "float_icon_max_times", 10);
    }

    public static int getFloatIconDailyMaxTimes() {
        return SharedPrefsHelper.getIntWithDefault(CONFIG, "float_icon_daily_max_times", 3);
    }

    public static int getFloatIconShowCount() {
        return SharedPrefsHelper.getIntWithDefault(PREFS, KEY_SHOWS, 0);
    }

    public static void addFloatIconShowCount() {
        SharedPrefsHelper.putInt(PREFS, KEY_SHOWS, getFloatIconShowCount() + 1);
    }

    private static String today() {
        // The day key is the local date as an eight-digit yyyyMMdd string, so plain string
        // equality is enough to detect a new day.
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    public static int getFloatIconDailyCount() {
        // A missing date, or one from an earlier day, makes the count 0 even though the old number
        // is still stored.
        if (!today().equals(SharedPrefsHelper.getString(PREFS, KEY_DAY))) {
            return 0;
        }
        return SharedPrefsHelper.getIntWithDefault(PREFS, KEY_DAY_SHOWS, 0);
    }

    public static void addFloatIconDailyCount() {
        // Because the count already reads 0 on a new day, the first show of a day stores 1 and
        // overwrites the old date.
        int count = getFloatIconDailyCount() + 1;
        SharedPrefsHelper.putString(PREFS, KEY_DAY, today());
        SharedPrefsHelper.putInt(PREFS, KEY_DAY_SHOWS, count);
    }

    public static void recordFloatIconClick() {
        // Raising the total to at least the maximum makes the lifetime limit count as reached, and
        // max keeps a larger count from going down: with a limit of 10, a count of 4 becomes 10
        // and 12 stays 12.
        SharedPrefsHelper.putInt(PREFS, KEY_SHOWS, Math.max(getFloatIconShowCount(), getFloatIconShowMaxTimes()));
    }
}
