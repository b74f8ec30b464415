/*
 * Delegates to the handler from Application.getMainHandler; the delay is in milliseconds and order
 * follows that handler's queue.
 */
package com.baidu.minivideo.utils;

import com.baidu.minivideo.task.Application;

/**
 * Runs work later on the main thread.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        Application.getMainHandler().postDelayed(runnable, delayMillis);
    }
}
