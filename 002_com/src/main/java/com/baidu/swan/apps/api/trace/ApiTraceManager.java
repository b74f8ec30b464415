/*
 * A process-wide timer for API calls, keyed by name. apiStart stamps the start time, and apiEnd
 * removes that stamp and stores the difference as the latest duration. Timing uses
 * elapsedRealtime, so changes to the wall clock do not affect it.
 */
package com.baidu.swan.apps.api.trace;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Times API calls: the last duration (ms) of each API name. */
public class ApiTraceManager {

    private static final ApiTraceManager sInstance = new ApiTraceManager();

    private final Map<String, Long> mStarts = new HashMap<String, Long>();
    private final Map<String, Long> mDurations = new HashMap<String, Long>();

    public static ApiTraceManager getInstance() {
        return sInstance;
    }

    public synchronized void apiStart(String name) {
        // A second start for the same name before apiEnd replaces the first stamp, so overlapping
        // calls of one API are timed from the latest start.
        mStarts.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void apiEnd(String name) {
        Long start = mStarts.remove(name);
        // apiEnd without a matching apiStart records nothing.
        if (start != null) {
            mDurations.put(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public synchronized Long getDuration(String name) {
        // Returns null until a call of that name has ended.
        return mDurations.get(name);
    }
}
