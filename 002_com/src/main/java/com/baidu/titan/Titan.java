/*
 * Holds one process-wide context for the hot-patch runtime, set by init and read by getAppContext.
 */
package com.baidu.titan;

import android.content.Context;

/** The hot-patch runtime's entry: it keeps the app context it was started with. */
public class Titan {
    /**
     * Volatile, so a context set on one thread is seen by readers on other threads.
     */
    private static volatile Context sAppContext;

    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The app context; IllegalStateException before init. */
    public static Context getAppContext() {
        if (sAppContext == null) {
            throw new IllegalStateException("Titan not initialized");
        }
        return sAppContext;
    }
}
