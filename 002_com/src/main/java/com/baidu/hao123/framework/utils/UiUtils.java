/*
 * Holds one Handler on the main looper for posting work to the main thread.
 */
package com.baidu.hao123.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /** Runs at once on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; on other threads it
        // runs later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
