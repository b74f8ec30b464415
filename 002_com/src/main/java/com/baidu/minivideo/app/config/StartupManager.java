/*
 * Runs once-a-day resets at launch and consumes a one-time guide flag, keeping the results as
 * flags on a lazily created singleton. init asks checkDayChange whether the stored last launch
 * time falls on an earlier day. On a new day it clears the daily search count, re-enables daily
 * popups and tips, stores the current time and tells the feed preloader. Every init records a
 * launch, and exit clears both flags.
 */
package com.baidu.minivideo.app.config;

import com.baidu.minivideo.preference.PopupTimeWindow;
import com.baidu.minivideo.utils.DateUtils2;
import com.baidu.yinbo.app.feature.index.feed.preload.FeedPreloader;
import com.baidu.yinbo.app.feature.search.ui.SearchConfig;

public class StartupManager {
    public static volatile StartupManager instance;

    private boolean showGuide;
    private boolean firstRunPending;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (null == instance) {
            synchronized (StartupManager.class) {
                if (null == instance) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (checkDayChange()) {
            SearchConfig.setDailySearchCount(0);

            setFirstRunPending(true);

            PopupTimeWindow.setDailyPopupEnabled(true);

            PopupTimeWindow.setDailyTipEnabled(true);

            // Stored only on a day change, so the saved time is that day's first launch and later
            // launches on the same day compare against it.
            PopupTimeWindow.setLastLaunchTime(System.currentTimeMillis());

            FeedPreloader.getInstance().onNewDay();
        }
        // The pending guide flag is cleared as soon as it is read, so the guide is requested for
        // one launch only.
        if (PopupTimeWindow.isGuidePending()) {
            setShowGuide(true);
            PopupTimeWindow.setGuidePending(false);
        }
        PopupTimeWindow.recordLaunch();
    }

    private boolean checkDayChange() {
        long lastTime = PopupTimeWindow.getLastLaunchTime();
        // A stored time of zero or less counts as a new day, so the resets above run.
        return lastTime > 0 ? DateUtils2.isDifferentDay(lastTime, System.currentTimeMillis()) : true;
    }

    public void setFirstRunPending(boolean pending) {
        firstRunPending = pending;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public void exit() {
        this.showGuide = false;
        this.firstRunPending = false;
    }

}
