/*
 * Writes each statistics event to the Android log at info level, through one shared instance.
 */
package com.baidu.sumeru.implugin.stat;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the IM plug-in's statistics upload (no statistics service is part of the
 * project): each event goes to the log.
 */
public class ImStatistics {
    private static final String TAG = "ImStatistics";
    private static volatile ImStatistics sInstance;

    public static ImStatistics getInstance(Context context) {
        // Double-checked locking: the volatile field makes the instance built by one thread
        // visible to the others. The context is not kept.
        if (sInstance == null) {
            synchronized (ImStatistics.class) {
                if (sInstance == null) {
                    sInstance = new ImStatistics();
                }
            }
        }
        return sInstance;
    }

    public void add(String id, String value) {
        // Example: add("a", "b") logs a:b.
        Log.i(TAG, id + ":" + value);
    }

    public void add(String id, String value, java.util.Map<String, Object> params) {
        Log.i(TAG, id + ":" + value + " " + params);
    }
}
