/*
 * Keeps push state in app preferences, much of it keyed by or compared with the local day as
 * yyyyMMdd. The daily count, the shown-id lists and the opened-today block therefore reset when
 * the date changes, with no cleanup step.
 */
package com.baidu.minivideo.external.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.external.push.autopush.PushPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Push bookkeeping kept in preferences: the day's shown pushes and count, the last operation push
 * id, show times by key, and whether notifications may show at all.
 */
public class PushNotificationUtils {
    private static final String PUSH_COUNT = "push_count";
    private static final String PUSH_COUNT_DAY = "push_count_day";
    private static final String SHOWN_IDS = "push_shown_ids_";
    private static final String LAST_PUSH_ID = "push_last_id";
    private static final String SHOW_TIME = "push_show_time_";
    private static final String AGENT_TYPE = "push_agent_type";
    private static final String AUTO_PUSH_OPENED = "auto_push_opened_day";

    /** Today as yyyyMMdd. */
    public static String getCurrentDay() {
        // Uses the default time zone, so the day turns at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static String getShownRecordKey() {
        return getCurrentDay();
    }

    /** An id shows at most once per record key (day). */
    public static boolean canShowPushId(String day, String id) {
        String shown = PreferenceUtils.getString(SHOWN_IDS + day, "");
        // Both sides are wrapped in commas so only whole ids match. With stored "12,345", id "34"
        // looks for ",34," in ",12,345," and may show, while "345" may not.
        return !("," + shown + ",").contains("," + id + ",");
    }

    public static void saveShownPushId(String day, String id) {
        String shown = PreferenceUtils.getString(SHOWN_IDS + day, "");
        // The first id is stored bare and later ones are joined with commas, the form
        // canShowPushId expects. Ids must therefore contain no comma.
        PreferenceUtils.putString(SHOWN_IDS + day, TextUtils.isEmpty(shown) ? id : shown + "," + id);
    }

    /** Pushes shown today; the count starts again each day. */
    public static int getPushCount() {
        // A count saved on an earlier day reads as 0, so each new day starts from zero.
        if (!getCurrentDay().equals(PreferenceUtils.getString(PUSH_COUNT_DAY, ""))) {
            return 0;
        }
        return PreferenceUtils.getInt(PUSH_COUNT, 0);
    }

    public static void setPushCount(int count) {
        // Each write stamps the day, which is what lets getPushCount ignore an earlier day's
        // count.
        PreferenceUtils.putString(PUSH_COUNT_DAY, getCurrentDay());
        PreferenceUtils.putInt(PUSH_COUNT, count);
    }

    /** A notice was shown now; the interval before the next one counts from here. */
    public static void markNotificationShown() {
        PushPrefs.setLastShowTime(System.currentTimeMillis());
    }

    /** Notices are blocked when the user opened an auto push today. */
    public static boolean isShowBlocked() {
        // Compares today with the day stored by onAutoPushOpened, so the block lifts when the date
        // changes.
        return getCurrentDay().equals(PreferenceUtils.getString(AUTO_PUSH_OPENED, ""));
    }

    public static void onAutoPushOpened() {
        PreferenceUtils.putString(AUTO_PUSH_OPENED, getCurrentDay());
    }

    public static boolean isPushEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The kind of agent the app runs under (0: none); agents 2 to 4 get personal pushes only. */
    public static int getAgentType() {
        return PreferenceUtils.getInt(AGENT_TYPE, 0);
    }

    public static String getLastPushId() {
        return PreferenceUtils.getString(LAST_PUSH_ID, "");
    }

    /** An operation push counts only when its id differs from the last one handled. */
    public static boolean checkPushId(String lastPushId, String pushId) {
        // TextUtils.equals treats two nulls as equal, so a null id after a null last id does not
        // count.
        return !TextUtils.equals(lastPushId, pushId);
    }

    public static void recordPushId(String lastPushId, String pushId) {
        PreferenceUtils.putString(LAST_PUSH_ID, pushId);
    }

    public static void saveShowTime(String key, long time) {
        PreferenceUtils.putLong(SHOW_TIME + key, time);
    }

    public static long getShowTime(String key) {
        return PreferenceUtils.getLong(SHOW_TIME + key, 0L);
    }
}
