/*
 * Sets the last launch two days back, the daily search count to 5 and the daily popup off, then
 * runs StartupManager's init twice. The first init is expected to reset the count to 0, turn the
 * popup on and move the last launch to now. The second, on the same day, must keep the count of 3
 * set in between and the launch time, while still counting the launch.
 */
package com.baidu.minivideo.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.yinbo.app.feature.search.ui.SearchConfig;
import com.baidu.minivideo.preference.PopupTimeWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start of a new day resets the daily counters and flags; a second start that day keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StartupManagerTest {

    /**
     * Reads the popup_time_window preferences directly, to check the raw keys.
     */
    private static SharedPreferences window() {
        return BaseApplication.get().getSharedPreferences("popup_time_window", Context.MODE_PRIVATE);
    }

    @Test
    public void newDayResetsDailyStateOnce() {
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms earlier, so the first init sees a new day.
        PopupTimeWindow.setLastLaunchTime(System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        SearchConfig.setDailySearchCount(5);
        PopupTimeWindow.setDailyPopupEnabled(false);

        StartupManager.getInstance().init();

        assertEquals(0, PreferenceUtils.getInt("search_daily_count", -1));
        assertTrue(window().getBoolean("daily_popup_enabled", false));
        long firstLaunch = PopupTimeWindow.getLastLaunchTime();
        // The new launch time must be within 60 seconds of now.
        assertTrue(System.currentTimeMillis() - firstLaunch < 60_000L);

        SearchConfig.setDailySearchCount(3);
        StartupManager.getInstance().init();

        assertEquals(3, PreferenceUtils.getInt("search_daily_count", -1));
        assertEquals(firstLaunch, PopupTimeWindow.getLastLaunchTime());
        // Both inits count as launches.
        assertEquals(2L, window().getLong("launch_count", 0L));
    }
}
