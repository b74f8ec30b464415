/*
 * Keeps teenager mode's lock in the preferences file that TeenagerMode reads. showLockPage sets
 * the lock flag and opens TeenagerStatusActivity, and checkYouthAddiction calls it when the
 * current hour falls inside the configured night window. One shared instance serves all callers.
 */
package com.baidu.minivideo.app.feature.teenager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Teenager mode's locks: the lock page shown when the day's time runs out or in the night hours,
 * and the time from which the day's use is counted again.
 */
public class TeenagerManager {
    private static final String KEY_TIMER_RESET = "timer_reset_time";
    private static final TeenagerManager INSTANCE = new TeenagerManager();

    public static TeenagerManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(TeenagerMode.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Locks the app and shows the lock page with the reason it was locked for. */
    public void showLockPage(Context context, String title, String subtitle, String from) {
        // The flag is written before the page starts, so TeenagerMode.isLocked already reports
        // true while the page opens; apply updates the in-memory value at once and writes to disk
        // later.
        prefs(context).edit().putBoolean(TeenagerMode.KEY_LOCKED, true).apply();
        // FLAG_ACTIVITY_NEW_TASK lets the page start from a non-activity context such as the
        // application.
        Intent intent = new Intent(context, TeenagerStatusActivity.class)
                .putExtra(TeenagerStatusActivity.EXTRA_TITLE, title)
                .putExtra(TeenagerStatusActivity.EXTRA_SUBTITLE, subtitle)
                .putExtra(TeenagerStatusActivity.EXTRA_FROM, from)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** When the day's use was last reset (0: never). */
    public long getTimerResetTime() {
        Context context = com.baidu.hao123.framework.BaseApplication.get();
        // Without an application context the answer is 0, the same as never reset.
        return context == null ? 0L : prefs(context).getLong(KEY_TIMER_RESET, 0L);
    }

    /**
     * With youth mode on (state 1), the night hours of the config ({"start_hour", "end_hour"})
     * show the lock page.
     */
    public void checkYouthAddiction(Context context, int youthModeState, String config, String from) {
        if (youthModeState != 1) {
            return;
        }
        int start;
        int end;
        try {
            JSONObject json = new JSONObject(config);
            start = json.getInt("start_hour");
            end = json.getInt("end_hour");
        } catch (JSONException badConfig) {
            // A config that is not JSON, or lacks either hour, returns without locking.
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window may wrap past midnight. With start 22 and end 6, hours 23 and 3 lock but 7
        // does not; with start 1 and end 5, hours 1 to 4 lock; equal start and end never lock.
        boolean night = start <= end ? hour >= start && hour < end : hour >= start || hour < end;
        if (night) {
            showLockPage(context, null, null, from);
        }
    }
}
