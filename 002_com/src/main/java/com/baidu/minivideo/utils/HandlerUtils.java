package com.baidu.minivideo.utils;

import android.os.Handler;
import android.os.Looper;

/** The shared main-thread handler, for posting from any thread to the UI. */
public class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN;
    }

    /** The same main-thread handler; callers post UI work (toasts, updates) through it. */
    public static Handler getHandler() {
        return MAIN;
    }
}
