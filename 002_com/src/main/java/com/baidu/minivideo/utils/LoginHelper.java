/*
 * Stores the application context rather than the one passed in, so the static field never keeps an
 * activity alive.
 */
package com.baidu.minivideo.utils;

import android.content.Context;

/**
 * The app context that sign-in works in, set once the account manager is ready.
 */
public final class LoginHelper {
    private static Context sContext;

    private LoginHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
