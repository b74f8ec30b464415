/*
 * Wraps the shared preference keys that the push code reads and writes: the config JSON, the
 * cached message list with its write time, the last show time, and the last app start day.
 */
package com.baidu.minivideo.external.push.autopush;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.external.push.PushNotificationUtils;

public class PushPrefs {
    private static final String KEY_PERSONAL_PUSH_CACHE = "personal_push_details1";
    private static final String KEY_CACHE_TIME = "personal_push_details_cache_time";
    private static final String KEY_LAST_SHOW_TIME = "push_last_show_time";

    public static boolean sPersonalPushFlag;

    public PushPrefs() {
    }

    /**
     * Returns the config JSON parsed by PushConfig, which is separate from the cached message
     * list.
     */
    public static String getPersonalPushData() {
        return PreferenceUtils.getString("personal_push_data", "");
    }

    /**
     * The write time is stored before the list itself.
     */
    public static void cachePersonalPushData(String details) {
        PreferenceUtils.putLong(KEY_CACHE_TIME, System.currentTimeMillis());
        PreferenceUtils.putString(KEY_PERSONAL_PUSH_CACHE, details);
    }

    public static String getCachedPushDetails() {
        return PreferenceUtils.getString(KEY_PERSONAL_PUSH_CACHE, "");
    }

    public static void setLastShowTime(long timeInMillis) {
        PreferenceUtils.putLong(KEY_LAST_SHOW_TIME, timeInMillis);
    }

    public static long getLastShowTime() {
        return PreferenceUtils.getLong(KEY_LAST_SHOW_TIME, 0);
    }

    /**
     * timeStep is in seconds: 600 requires at least 600000 ms since the last show. A last time
     * that was never stored reads as 0, so the gap is large and passes unless showing is blocked.
     */
    public static boolean canShowAfterInterval(long timeStep) {
        if (PushNotificationUtils.isShowBlocked()) {
            return false;
        }
        long lastTime = getLastShowTime();
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;
        return interval >= timeStep * 1000L;
    }

    /**
     * Compares the day strings from PushNotificationUtils.getCurrentDay; markAppStartedToday
     * stores the same format.
     */
    public static boolean isAppStartedToday() {
        String lastDay = PreferenceUtils.getString("app_start_date", "");
        String today = PushNotificationUtils.getCurrentDay();
        return today.equals(lastDay);
    }

    public static void markAppStartedToday() {
        PreferenceUtils.putString("app_start_date", PushNotificationUtils.getCurrentDay());
    }
}
