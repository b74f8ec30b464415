/*
 * Forwards each call to the matching android.util.Log level, passing a null message as the text
 * "null".
 */
package com.baidu.android.imsdk.utils;

import android.util.Log;

/**
 * The IM SDK's log, written to the Android log.
 */
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
