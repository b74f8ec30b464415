/*
 * Keeps start times per key in a static map under the class lock. It uses elapsed realtime, so
 * changes to the wall clock do not skew the costs.
 */
package com.baidu.yinbo.log;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures named spans: start(key) marks the time, end(key) logs the milliseconds since then.
 */
public final class TimeLogger {
    private static final String TAG = "TimeLogger";
    private static final Map<String, Long> STARTS = new HashMap<>();

    private TimeLogger() {
    }

    public static synchronized void start(String key) {
        // Starting a key again replaces its earlier start time.
        STARTS.put(key, SystemClock.elapsedRealtime());
        Log.i(TAG, key + " start");
    }

    public static synchronized long end(String key) {
        Long start = STARTS.remove(key);
        if (start == null) {
            // -1 marks an end with no matching start, which includes a second end for the same
            // key, because the first end removed it.
            return -1;
        }
        long cost = SystemClock.elapsedRealtime() - start;
        Log.i(TAG, key + " end, cost " + cost + " ms");
        return cost;
    }
}
