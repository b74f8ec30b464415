/*
 * Keeps a running count in preferences: init reads the stored count, 0 if unset, and writes it
 * back plus one.
 */
package com.baidu.searchbox;

import com.baidu.hao123.framework.utils.PreferenceUtils;

/**
 * Counts the app's starts: each init is one more.
 */
public final class StartupCountStatsController {
    private static final String KEY = "startup_count";

    private StartupCountStatsController() {
    }

    public static void init() {
        PreferenceUtils.putInt(KEY, PreferenceUtils.getInt(KEY, 0) + 1);
    }
}
