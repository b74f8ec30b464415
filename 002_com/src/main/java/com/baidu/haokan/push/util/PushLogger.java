/*
 * Writes verbose log lines under one tag, gated by a flag read from PushController once when the
 * class loads.
 */
package com.baidu.haokan.push.util;

import android.util.Log;

import com.baidu.haokan.push.PushController;

public class PushLogger {

    public static boolean DEBUG = PushController.isDebug();

    public static void info(String msg) {
        if (DEBUG) {
            Log.v("HKPush", msg);
        }
    }

}
