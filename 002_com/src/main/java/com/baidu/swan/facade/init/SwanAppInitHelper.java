/*
 * Holds the context passed to initContext in one static field; each call replaces the previous
 * one.
 */
package com.baidu.swan.facade.init;

import android.content.Context;

/**
 * Start-up of the mini-app framework: it keeps the application context that mini apps run in.
 */
public final class SwanAppInitHelper {
    private static Context sContext;

    private SwanAppInitHelper() {
    }

    public static void initContext(Context context) {
        sContext = context;
    }
}
