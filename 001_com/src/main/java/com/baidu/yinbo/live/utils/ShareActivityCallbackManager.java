/*
 * Tracks live activities by adding each one when it is created and removing it when it is
 * destroyed, ignoring every other lifecycle event. The static list is shared by all instances and
 * guarded by the class lock.
 */
package com.baidu.yinbo.live.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive in the process, oldest first (registered on the
 * application by LiveSdk.init).
 */
public class ShareActivityCallbackManager implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized List<Activity> getAllActivity() {
        // Returns a copy taken under the same class lock, so a caller can iterate it while
        // activities are created or destroyed without a concurrent modification.
        return new ArrayList<>(sActivities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ShareActivityCallbackManager.class) {
            sActivities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ShareActivityCallbackManager.class) {
            sActivities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
