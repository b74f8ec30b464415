/*
 * A static holder for one Context: set stores it, get returns it, and get gives null before any
 * set.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;

/**
 * The process's application context, set once by the application.
 */
public class AppContext {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }
}
