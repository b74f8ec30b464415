/*
 * One handler on the main looper, created lazily under the class lock.
 */
package com.baidu.live.adp.lib.safe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * The main-thread handler that posted work runs on; a task that throws is logged, not let crash
 * the app.
 */
public class SafeHandler extends Handler {
    private static SafeHandler sInstance;

    private SafeHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SafeHandler getInst() {
        if (sInstance == null) {
            sInstance = new SafeHandler();
        }
        return sInstance;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Only RuntimeExceptions are caught, so an Error still propagates. The failing message is
        // dropped and the looper goes on with later ones.
        try {
            super.dispatchMessage(msg);
        } catch (RuntimeException e) {
            Log.e("SafeHandler", "posted task failed", e);
        }
    }
}
