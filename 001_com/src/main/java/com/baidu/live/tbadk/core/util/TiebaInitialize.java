/*
 * Prints statistics events to the Android log under one tag, as the key followed by the parameter
 * map's text form, for example "k {a=1}".
 */
package com.baidu.live.tbadk.core.util;

import android.util.Log;

/**
 * Statistics hand-off. No statistics service is part of the project: events go to the log.
 */
public class TiebaInitialize {
    private static final String TAG = "TiebaInitialize";

    public static void log(String key) {
        // A bare key becomes an item with no parameters, printed as "key {}".
        log(new StatisticItem(key));
    }

    public static void log(StatisticItem item) {
        if (item != null) {
            Log.i(TAG, item.getKey() + " " + item.getParams());
        }
    }
}
