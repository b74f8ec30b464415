/*
 * Stores itself in a static field when the system creates it, so any code can reach the
 * application.
 */
package com.baidu.live.adp.base;

import android.app.Application;

/**
 * Base application of the live framework: the instance that is running is kept for code that
 * has no context of its own.
 */
public class BdBaseApplication extends Application {
    private static BdBaseApplication sApp;

    /**
     * Returns null until onCreate has run.
     */
    public static BdBaseApplication getInst() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }
}
