/*
 * Records the first source that woke the app and keeps it, except that a "user" wake replaces
 * whatever was stored.
 */
package com.baidu.haokan.push.wakefrom;

import android.text.TextUtils;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.util.PushLogger;

public class WakeSource {

    /**
     * Null until the first call and shared across the process.
     */
    private static String wakeFrom;


    public static void setWakeFrom(String from) {
        if (PushController.isDebug()) {
            PushLogger.info("ActiveWakeFrom setWakeFrom mWakeFrom " + wakeFrom + ", from " + from);
        }
        if (TextUtils.isEmpty(wakeFrom) || TextUtils.equals(from, "user")) {
            wakeFrom = from;
        }
    }

}
