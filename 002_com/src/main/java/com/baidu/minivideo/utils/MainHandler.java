/*
 * Posts runnables to one Handler built on the main looper, so delayed work runs on the UI thread
 * whatever thread calls.
 */
package com.baidu.minivideo.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread later.
 */
public class MainHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
