/*
 * Logs the caller's stack frame under the tag, only when debug logging is enabled.
 */
package com.baidu.techain;

import android.util.Log;

/** The SDK's trace points: logs the calling method when debug logging is on for its tag. */
final class TraceLog {
    private static final String TAG = "techain";

    private TraceLog() {
    }

    static void trace() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // Frame 0 is trace itself, so frame 1 is the method that called it.
            Log.d(TAG, stack.length > 1 ? stack[1].toString() : "");
        }
    }
}
