/*
 * Shows the notification prompt at most once per scene per local day, and only while system
 * notifications are off for the app. The day is stored under a key built from the scene name.
 */
package com.baidu.minivideo.external.push.guide;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.external.push.PushNotificationUtils;
import com.baidu.minivideo.utils.PermissionUtils;

/**
 * Asks the user to turn notifications on, after an action that would notify them (a comment,
 * for instance): once a day per scene, only while notifications are off. Yes opens the settings.
 */
public class PushGuideManager {
    private static final PushGuideManager INSTANCE = new PushGuideManager();

    public static PushGuideManager getInstance() {
        return INSTANCE;
    }

    public void showGuide(String scene, final Activity activity) {
        // A null or finishing activity cannot host a dialog, so nothing is shown or recorded.
        if (activity == null || activity.isFinishing() || PushNotificationUtils.isPushEnabled(activity)) {
            return;
        }
        String key = "push_guide_day_" + scene;
        String today = PushNotificationUtils.getCurrentDay();
        if (today.equals(PreferenceUtils.getString(key, ""))) {
            return;
        }
        // The day is stored before the dialog shows, so dismissing or ignoring it still uses up
        // today's chance.
        PreferenceUtils.putString(key, today);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.push_guide_message)
                .setPositiveButton(R.string.push_guide_open, (dialog, which) ->
                        PermissionUtils.gotoPermissionSetting(activity))
                .setNegativeButton(R.string.push_guide_later, null)
                .show();
    }
}
