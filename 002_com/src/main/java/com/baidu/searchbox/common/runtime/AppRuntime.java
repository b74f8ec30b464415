/*
 * Holds the application context in one static field for code that has no context of its own;
 * getAppContext returns null until AppRuntimeInit.onApplicationCreate has run.
 */
package com.baidu.searchbox.common.runtime;

import android.content.Context;

/**
 * The application context for the searchbox libraries, set when the application is created.
 */
public final class AppRuntime {
    private static Context sAppContext;

    private AppRuntime() {
    }

    static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
