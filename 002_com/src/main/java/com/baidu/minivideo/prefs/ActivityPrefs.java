/*
 * The id and the closed flag are separate keys, so saving a new id does not clear the flag by
 * itself; resetActivityState has to be called for that.
 */
package com.baidu.minivideo.prefs;

import common.utils.SharedPrefsHelper;

/**
 * The running activity of the detail pages: the id last seen and whether the user closed it (by
 * tapping it away). A new activity id starts with a fresh state.
 */
public class ActivityPrefs {
    private static final String NAME = "bdmv_prefs_activity";
    private static final String KEY_ID = "activity_id";
    private static final String KEY_CLOSED = "activity_closed";

    public static String getSavedActivityId() {
        // No default is passed, so what a missing id returns depends on SharedPrefsHelper.
        return SharedPrefsHelper.getString(NAME, KEY_ID);
    }

    public static void saveActivityId(String activityId) {
        SharedPrefsHelper.putString(NAME, KEY_ID, activityId);
    }

    public static void resetActivityState() {
        SharedPrefsHelper.putBoolean(NAME, KEY_CLOSED, false);
    }

    public static boolean isActivityClosed() {
        // An unset flag reads false, so an activity counts as open until closeActivity is called.
        return SharedPrefsHelper.getBooleanWithDefault(NAME, KEY_CLOSED, false);
    }

    public static void closeActivity() {
        SharedPrefsHelper.putBoolean(NAME, KEY_CLOSED, true);
    }
}
