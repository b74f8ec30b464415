/*
 * Package-private wrappers over android.util.Log that put every SDK message under one tag at info,
 * debug or error level; error also logs the throwable's stack trace.
 */
package com.baidu.ufosdk.util;

import android.util.Log;

/** The SDK's log, under one tag. */
final class Logger {
    private static final String TAG = "UfoSDK";

    private Logger() {
    }

    static void info(String message) {
        Log.i(TAG, message);
    }

    static void debug(String message) {
        Log.d(TAG, message);
    }

    static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
