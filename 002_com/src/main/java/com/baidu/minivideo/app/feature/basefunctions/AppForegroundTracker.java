/*
 * Detects whole-app foreground and background changes by counting started activities. The caller
 * must forward every activity's onStart and onStop to this singleton, because it does not register
 * itself. When the count goes from 0 to 1, it notifies listeners with background=false. When the
 * count returns to 0, it notifies them with background=true. Both calls pass the milliseconds
 * since the previous change.
 */
package com.baidu.minivideo.app.feature.basefunctions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.baidu.minivideo.utils.AppLog;

import java.util.ArrayList;

/**
 * App前后台切换回调
 */
public class AppForegroundTracker {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static AppForegroundTracker instance;

    private static final byte[] LOCK = new byte[0];

    public static AppForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppForegroundTracker();
                }
            }
        }
        return instance;
    }

    private AppForegroundTracker() {

    }

    /**
     * Correct only while every start is matched by one stop.
     */
    private int startedCount = 0;
    /**
     * 0 means no change has been recorded yet, so the first foreground event reports a distance of
     * 0.
     */
    private long lastChangeTime = 0;

    private ArrayList<ForegroundListener> mListeners = new ArrayList<>();

    public void onActivityStarted(@NonNull Activity activity) {
        if (startedCount == 0) {
            long backTime = System.currentTimeMillis();
            // Example: foreground at 4,000 ms and background at 10,000 ms reports 6,000. The very
            // first foreground event reports 0.
            long timeDistance = 0;
            if (lastChangeTime != 0) {
                timeDistance = backTime - lastChangeTime;
            }
            lastChangeTime = backTime;

            AppLog.i("mini_video", "app in front, activity=" + activity.getClass().getSimpleName() + ", timeDistance=" + timeDistance);
            for (ForegroundListener listener : mListeners) {
                listener.onStateChanged(activity, false, timeDistance);
            }
        }
        ++startedCount;
    }

    public void onActivityStopped(@NonNull Activity activity) {
        --startedCount;
        if (startedCount == 0) {
            long backTime = System.currentTimeMillis();
            long timeDistance = backTime - lastChangeTime;
            lastChangeTime = backTime;

            AppLog.i("mini_video", "app in back, activity=" + activity.getClass().getSimpleName() + ", timeDistance=" + timeDistance);
            for (ForegroundListener listener : mListeners) {
                listener.onStateChanged(activity, true, timeDistance);
            }
        }
    }

    /**
     * Duplicates, compared by equals, are skipped, so a listener is notified only once per change.
     */
    public void addListener(ForegroundListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        mListeners.remove(listener);
    }

    public interface ForegroundListener {
        /**
         * @param timeDistance 前后台切换时间
         */
        void onStateChanged(@NonNull Activity activity, boolean background, long timeDistance);
    }

    /**
     * Resets only the counter and timestamp; registered listeners stay.
     */
    public void release() {
        startedCount = 0;
        lastChangeTime = 0;
    }
}
