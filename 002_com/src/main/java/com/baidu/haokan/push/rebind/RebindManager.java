/*
 * Keeps a lazily built singleton that tracks whether opening push is in flight, done, or needs a
 * rebind. It starts the push service only when no open is running or finished. Callers report
 * results through setBindStatus, and the pending flag is cleared whenever a start is issued.
 */
package com.baidu.haokan.push.rebind;

import android.content.Context;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.util.PushLogger;

public class RebindManager {
    private static RebindManager instance = null;

    private int rebindCount = 0;
    /**
     * -1 before any start, 0 while an open is in flight (set by startRebindPushService), and 1 or
     * 2 as reported through setBindStatus.
     */
    private int mBindStatus = -1;

    private boolean rebindPending = false;

    private RebindManager() {
    }

    public static RebindManager getInstance() {
        if (instance == null) {
            synchronized (RebindManager.class) {
                if (instance == null) {
                    instance = new RebindManager();
                }
            }
        }
        return instance;
    }

    public void startRebindPushService(Context context) {
        if (PushController.isDebug()) {
            PushLogger.info("PushRebind startRebindPushService mBindStatus = " + mBindStatus);
        }
        // Status 0 means a start is already under way and 2 means push is open, so only -1, 1 or
        // other values lead to a new start.
        if (mBindStatus == 2 || mBindStatus == 0) {
            return;
        }
        mBindStatus = 0;
        RebindManager.getInstance().setRebindPending(false);
        PushController.getInstance().startPushService(context);
    }

    public boolean isRebindPending() {
        return rebindPending;
    }

    public void setRebindPending(boolean rebindPending) {
        this.rebindPending = rebindPending;
    }

    /** 1: the last open failed, rebind; 2: push is open. */
    public void setBindStatus(int bindStatus) {
        mBindStatus = bindStatus;
    }

    public int getBindStatus() {
        return mBindStatus;
    }
}
