/*
 * Keeps, per package, the elapsed-realtime millisecond of the latest activity resume in one shared
 * instance, so a later reader can measure start speed against it.
 */
package com.baidu.searchbox.aps.invoker.statistic;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** When each plug-in's activity was last resumed (elapsed ms), for the start-speed statistic. */
public class PluginSpeedStatisticHelper {

    private static final PluginSpeedStatisticHelper sInstance = new PluginSpeedStatisticHelper();

    /**
     * A concurrent map, as writers and readers may be on different threads; it takes no null keys,
     * hence the null check below.
     */
    private final Map<String, Long> mResumed = new ConcurrentHashMap<String, Long>();

    public static PluginSpeedStatisticHelper getInstance() {
        return sInstance;
    }

    public void onPluginActivityResumed(String packageName) {
        if (packageName != null) {
            // elapsedRealtime counts from boot including sleep, so this is not wall-clock time; a
            // later resume replaces an earlier one.
            mResumed.put(packageName, SystemClock.elapsedRealtime());
        }
    }

    /** A resume in a plug-in process, recorded the same way. */
    public static void onActivityResumedInMegProcess(String packageName) {
        sInstance.onPluginActivityResumed(packageName);
    }

    public Long getResumedTime(String packageName) {
        // Null when the package has not resumed; a null packageName throws from the concurrent
        // map.
        return mResumed.get(packageName);
    }
}
