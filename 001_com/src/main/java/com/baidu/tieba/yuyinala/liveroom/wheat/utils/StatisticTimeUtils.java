/*
 * Writes one debug log line tagged StatisticTime: the step name, then "@", then
 * SystemClock.elapsedRealtime in milliseconds. Subtracting two lines' numbers gives how long the
 * steps between them took.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the steps of getting onto a mic with the time since the device started, to see how long
 * each step takes.
 */
public class StatisticTimeUtils {
    private static final String TAG = "StatisticTime";

    public static void printTime(String step) {
        Log.d(TAG, step + " @" + SystemClock.elapsedRealtime());
    }
}
