package com.baidu.minivideo.utils;

import android.util.Log;

/**
 * The app's own log lines.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
