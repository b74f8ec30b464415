/*
 * Wraps android.util.Log and gates levels by the runtime passed to init. verbose() asks the
 * runtime on every call, so d and info are written before init and suppressed after init with a
 * non-debug runtime. warn and error always go out. Every message passes through String.valueOf, so
 * a null message logs as "null" instead of throwing.
 */
package com.baidu.hao123.framework.utils;

import android.util.Log;

import com.baidu.hao123.framework.FrameworkRuntime;

/**
 * The app's log lines, to android.util.Log; d without a tag uses "LogUtils". Once init gives the
 * app's runtime, debug and info lines are written only in debug runs.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * volatile, so a runtime set by init on one thread is seen by loggers on others; verbose
     * copies it to a local before the null check.
     */
    private static volatile FrameworkRuntime sRuntime;
    /** Whether this is a debug run (set by init); callers guard their own debug lines with it. */
    public static boolean sDebug;

    public static void init(FrameworkRuntime runtime) {
        sRuntime = runtime;
        // sDebug is a snapshot taken here, while verbose asks isDebug on every call.
        sDebug = runtime != null && runtime.isDebug();
    }

    private static boolean verbose() {
        FrameworkRuntime runtime = sRuntime;
        return runtime == null || runtime.isDebug();
    }

    public static void d(String message) {
        if (verbose()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (verbose()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (verbose()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
