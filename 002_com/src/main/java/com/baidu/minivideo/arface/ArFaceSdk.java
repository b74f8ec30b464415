/*
 * Holds the application-wide context for the AR face features. init keeps getApplicationContext(),
 * not the context passed in, so no activity is retained.
 */
package com.baidu.minivideo.arface;

import android.content.Context;

/**
 * Entry of the AR face effects used by capture and live. The AR engine is a device SDK outside the
 * program; the app keeps the context that it is started with.
 */
public final class ArFaceSdk {
    private static Context sContext;

    private ArFaceSdk() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
