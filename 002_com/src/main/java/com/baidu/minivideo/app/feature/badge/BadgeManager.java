/*
 * Drives the app's launcher icon badge through ShortcutBadger, storing the shown count and the
 * time it was set in AppConfig2. Timed badge work runs on one dedicated HandlerThread. Once
 * observeStateChanges is hooked up, each background change cancels pending work and, a minute
 * later, runs randomBadgeTask. That task picks a fresh count once per day and hands off to
 * incrementBadgeTask, which raises the count every two hours up to 12 and hands back when the
 * stored day is no longer today. clearBadge empties the same queue, so the cycle stays stopped
 * until the next state change.
 */
package com.baidu.minivideo.app.feature.badge;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.DateUtils;

import com.baidu.minivideo.app.feature.basefunctions.AppInBackManager;
import com.baidu.minivideo.preference.AppConfig2;
import com.baidu.minivideo.task.Application;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager {
    private static BadgeManager instance;
    /**
     * All badge timers and the clear step are posted to this thread's looper, so they run one at a
     * time and off the main thread.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("shortcutBadgerHandlerThread");
    private final Handler mHandler;
    private final Runnable incrementBadgeTask;
    private final Runnable randomBadgeTask;

    private BadgeManager() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        randomBadgeTask = new Runnable() {
            @Override
            public void run() {
                // A stored time of 0 means no badge was set yet. Either that or a time from
                // another day draws a new count from 1 to 12: nextInt(12) gives 0 to 11, plus 1.
                long j = AppConfig2.getBadgeTime();
                if (j == 0 || !DateUtils.isToday(j)) {
                    int k = new Random().nextInt(12) + 1;
                    setBadgeCount(Application.get(), k);
                }
                // This runs even when today's count was kept, so the two-hour increment cycle
                // always continues after this task.
                mHandler.postDelayed(incrementBadgeTask, 7200000L);
            }
        };
        incrementBadgeTask = new Runnable() {
            @Override
            public void run() {
                // On the same day, a stored count of 5 becomes 6 and the task reposts itself in
                // 7200000 ms, which is two hours. At 12 it returns without rescheduling, which
                // ends the chain.
                if (DateUtils.isToday(AppConfig2.getBadgeTime())) {
                    int k = AppConfig2.getBadgeCount();
                    if (k >= 12) {
                        return;
                    }
                    setBadgeCount(Application.get(), k + 1);
                    mHandler.postDelayed(incrementBadgeTask, 7200000L);
                } else {
                    // A new day goes back to randomBadgeTask, which draws a new count and restarts
                    // the cycle.
                    mHandler.post(randomBadgeTask);
                }
            }
        };
    }

    /**
     * Created on the first call. Creating it starts the handler thread, which then stays alive.
     */
    public static BadgeManager getInstance() {
        if (instance == null) {
            synchronized (BadgeManager.class) {
                if (instance == null) {
                    instance = new BadgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread. The count is stored and time-stamped only if applyCount did not
     * throw, and any Throwable is dropped.
     */
    public void setBadgeCount(Context context, int k) {
        try {
            ShortcutBadger.applyCount(context, k);
            AppConfig2.setBadgeCount(k);
            AppConfig2.updateBadgeTime();
        } catch (Throwable ignored) {

        }
    }

    /**
     * Adds one to the stored count, attaches the new count to the notification when one is given,
     * and stores it with a fresh time. A null notification only updates the icon count.
     */
    public void updateWithNotification(Context context, Notification notification) {
        try {
            int k = AppConfig2.getBadgeCount();
            int newCount = k + 1;
            if (notification != null) {
                ShortcutBadger.applyNotification(context, notification, newCount);
            }
            ShortcutBadger.applyCount(context, newCount);
            AppConfig2.setBadgeCount(newCount);
            AppConfig2.updateBadgeTime();
        } catch (Throwable ignored) {

        }
    }

    public void clearBadge(Context context) {
        if (mHandler == null) {
            return;
        }
        // Dropping every queued runnable first stops the random and increment tasks from putting a
        // badge back after it is cleared.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (com.baidu.hao123.framework.utils.DeviceUtil.getDeviceType() != 4) {
                        ShortcutBadger.removeCount(Application.get());
                    } else {
                        // this device type gets a badge of 1 first, removed shortly after
                        ShortcutBadger.applyCount(Application.get(), 1);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ShortcutBadger.removeCount(Application.get());
                                } catch (Throwable ignored) {

                                }
                            }
                        }, 500L);
                    }
                    // The stored count is reset to 0 as soon as removal is started, before the
                    // delayed removal on the other device type has run.
                    AppConfig2.setBadgeCount(0);
                } catch (Throwable ignored) {

                }
            }
        });
    }

    private void scheduleRefresh() {
        // Restarting from an empty queue keeps only one chain of badge tasks alive. With 60000L
        // the random task runs one minute after the latest change.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(randomBadgeTask, 60000L);
    }

    public void observeStateChanges() {
        // The activity count is not used, so every background change, in either direction, only
        // restarts the timer.
        AppInBackManager.getInstance().setupWithListener(new AppInBackManager.BackgroundListener() {
            @Override
            public void onBackgroundChanged(int activityCount) {
                scheduleRefresh();
            }
        });
    }
}
