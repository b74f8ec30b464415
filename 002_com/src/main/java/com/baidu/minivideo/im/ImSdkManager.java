/*
 * A single instance whose initialize runs its start-up step at most once, however often and from
 * however many threads it is called.
 */
package com.baidu.minivideo.im;

import android.util.Log;

/**
 * Starts the IM side of the app once per process. The IM SDK itself is outside code; what the app
 * holds is its report listener, which is made ready here.
 */
public final class ImSdkManager {
    public static final ImSdkManager INSTANCE = new ImSdkManager();

    private volatile boolean initialized;

    private ImSdkManager() {
    }

    /**
     * synchronized and the flag together make later calls return at once; the flag is set before
     * the work, so even a throwing first call counts as done.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        ImManager.getInstance().getReportListener();
        Log.i("ImSdkManager", "initialized");
    }
}
