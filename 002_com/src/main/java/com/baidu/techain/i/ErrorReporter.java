/*
 * Counts reports in a static field and logs each one with the caller's stack frame.
 */
package com.baidu.techain.i;

import android.util.Log;

/** Reports a failure the SDK caught: logs where it was caught and counts it. */
public final class ErrorReporter {
    private static int sCount;

    private ErrorReporter() {
    }

    /**
     * synchronized keeps the count exact across threads; frame 1 is the method that called report.
     */
    public static synchronized void report() {
        sCount++;
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Log.w("techain", "error #" + sCount + " at " + (stack.length > 1 ? stack[1] : "?"));
    }

}
