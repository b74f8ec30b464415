/*
 * A process-wide singleton that remembers the front page through a WeakReference, so a finished
 * activity can still be collected; all access is synchronized.
 */
package com.baidu.minivideo.app.entity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Which page of the app is in front, as the IM plugin reports it: resume makes a page current,
 * pausing the current page leaves none.
 */
public class MyAppState {
    private static final MyAppState INSTANCE = new MyAppState();

    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static MyAppState get() {
        return INSTANCE;
    }

    public synchronized void resume(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    public synchronized void pause(Activity activity) {
        // Compared by identity, so a late pause from a page that is no longer current leaves the
        // newer page in place.
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    /**
     * Null when no page is current or the page has been collected.
     */
    public synchronized Activity getResumedActivity() {
        return resumed.get();
    }
}
