package com.baidu.hao123.framework.utils;

import android.util.Log;

/**
 * The app's log lines, to android.util.Log; d without a tag uses "LogUtils".
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
