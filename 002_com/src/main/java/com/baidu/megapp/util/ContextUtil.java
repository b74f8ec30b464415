/*
 * Holds one static context for the whole process, written by setContext and read by every other
 * caller.
 */
package com.baidu.megapp.util;

import android.content.Context;

/**
 * The host application's context, handed in when the plug-in framework starts.
 */
public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        // Prefers the application context, so no activity is held.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /** The host's package name, or null before the framework has started. */
    public static String getPackageName() {
        return sContext != null ? sContext.getPackageName() : null;
    }
}
