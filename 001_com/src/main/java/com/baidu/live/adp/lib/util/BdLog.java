/*
 * Writes errors to the Android log under one tag; a null message is logged as null.
 */
package com.baidu.live.adp.lib.util;

import android.util.Log;

public class BdLog {
    private static final String TAG = "BdLog";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
