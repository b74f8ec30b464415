/*
 * Writes the message at info level under the given tag through android.util.Log.
 */
package com.baidu.yuyinala.privatemessage.implugin.util;

import android.util.Log;

/**
 * Debug log of the private-message screens.
 */
public class LogcatUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
