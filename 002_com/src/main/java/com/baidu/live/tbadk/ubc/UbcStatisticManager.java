/*
 * A single shared sender that writes each UBC event's text form as one log line under its tag.
 */
package com.baidu.live.tbadk.ubc;

import android.util.Log;

/**
 * UBC statistics hand-off. No statistics service is part of the project: events go to the log.
 */
public class UbcStatisticManager {
    private static final String TAG = "UbcStatisticManager";
    private static final UbcStatisticManager sInstance = new UbcStatisticManager();

    public static UbcStatisticManager getInstance() {
        return sInstance;
    }

    public void logEvent(UbcStatisticItem item) {
        // A null item is ignored.
        if (item != null) {
            Log.i(TAG, item.toString());
        }
    }
}
