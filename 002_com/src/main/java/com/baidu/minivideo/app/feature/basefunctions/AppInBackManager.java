/*
 * Works out when the app has left the foreground and notifies listeners with a type code. Type 0
 * comes from a delayed main-thread check that finds no activity in ActivityStack. Types 1 and 3
 * come from the system-dialog broadcast with reason homekey or recentapps, and type 2 from
 * onHomeActivityDestroy. onAppForeground cancels any pending check and registers the broadcast
 * receiver. The lifecycle watcher, added by setupWithListener, clears the badge on the first
 * activity resume after inBackground was set.
 */
package com.baidu.minivideo.app.feature.basefunctions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.feature.badge.BadgeManager;
import com.baidu.minivideo.external.push.autopush.PushPrefs;
import com.baidu.minivideo.task.Application;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * app退至后台时机判断
 */
public class AppInBackManager {

    public interface BackgroundListener {
        //0 fromApp, 1 homeKey, 2 homeActivityDestroyed, 3 recentApps
        void onBackgroundChanged(int backgroundType);
    }

    /**
     * Delay used by setupWithListener; init uses 5 seconds instead.
     */
    private final long backgroundDelayMs = 2000L;
    /**
     * removeCallbacksAndMessages(null) on this handler cancels every pending post, including
     * backgroundCheckTask.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * notifyListeners iterates a snapshot, so adding a listener from inside a callback does not
     * disturb the loop.
     */
    private final CopyOnWriteArrayList<BackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Set by the home or recent broadcast and by onHomeActivityDestroy, and cleared on the next
     * activity resume. It stops repeated home or recent presses from notifying twice. A type 0
     * notification does not set it.
     */
    private boolean inBackground;

    private static AppInBackManager instance;

    public static AppInBackManager getInstance() {
        if (instance == null) {
            synchronized (AppInBackManager.class) {
                if (instance == null) {
                    instance = new AppInBackManager();
                }
            }
        }
        return instance;
    }

    private AppInBackManager() {
    }

    /**
     * Replaces any pending check with one that runs after 5 seconds and reports type 0 only if no
     * activity exists by then.
     */
    public void init() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(backgroundCheckTask, 5 * 1000L);
    }

    /**
     * Each call registers another ActivityLifecycleWatcher with the Application, so it is meant to
     * be called once.
     */
    public void setupWithListener(BackgroundListener listener) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(backgroundCheckTask, backgroundDelayMs);

        Application.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher());
        addListener(listener);
    }

    public void onContextReady(Context context) {

    }

    /**
     * The null check keeps a single receiver; repeated calls are no-ops until it is unregistered.
     */
    private void registerHomeReceiver(Context context) {
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver();
            homeKeyReceiver.register(context);
        }
    }

    private void unregisterHomeReceiver(Context context) {
        if (homeKeyReceiver != null) {
            homeKeyReceiver.unRegister(context);
            homeKeyReceiver = null;
        }
    }

    /**
     * Cancelling the pending check stops a stale type 0 report after the app has come back to the
     * foreground.
     */
    public void onAppForeground(Context context) {
        mHandler.removeCallbacksAndMessages(null);
        registerHomeReceiver(context);
        PushPrefs.markAppStartedToday();
    }

    /**
     * After listeners.clear(), no further events reach anyone until listeners are added again.
     * Setting inBackground makes the next resume clear the badge.
     */
    public void onHomeActivityDestroy(Context context) {
        LogUtils.info("AppInBackManager", "onHomeActivityDestory");
        inBackground = true;
        unregisterHomeReceiver(context);
        notifyListeners(2);
        listeners.clear();
    }

    public void addListener(BackgroundListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyBackgroundFromApp() {
        LogUtils.info("AppInBackManager", "inBackgroundFromApplication");
        notifyListeners(0);
    }

    private void onHomeKeyPressed() {
        LogUtils.info("AppInBackManager", "onPressHomeKey");
        notifyListeners(1);
    }

    private void onRecentAppsPressed() {
        LogUtils.info("AppInBackManager", "onPressHomeKey");
        notifyListeners(3);
    }

    /**
     * Runs on the caller's thread: the main looper for the delayed check and the receiver, or
     * whichever thread calls onHomeActivityDestroy.
     */
    private void notifyListeners(int backgroundType) {
        for (BackgroundListener listener : listeners) {
            listener.onBackgroundChanged(backgroundType);
        }
    }

    /**
     * bg 0: from app
     * bg 1: from press home key
     * bg 2: from destroyed home activity
     * bg 3: from recent app
     * 0 is triggered by this delayed check, 1 and 3 by the receiver, 2 by onHomeActivityDestroy
     */
    private final Runnable backgroundCheckTask = new Runnable() {
        // One-shot: if any activity is still on the stack it returns without rescheduling, so no
        // type 0 is sent from this run.
        @Override
        public void run() {
            if (ActivityStack.getInstance().getActivityCount() > 0)
                return;
            notifyBackgroundFromApp();
        }
    };

    private class ActivityLifecycleWatcher implements android.app.Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the first resume after a background mark clears the badge.
            if (inBackground) {
                inBackground = false;
                BadgeManager.getInstance().clearBadge(activity);
            }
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

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action))
                return;

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Any reason other than homekey or recentapps, or a missing reason, is ignored.
                String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    //Home键: mask field:inBackground;
                    LogUtils.info("AppInBackManager", "press home in background");
                    if (!inBackground) {
                        inBackground = true;
                        onHomeKeyPressed();
                    }
                } else if (reason.equals("recentapps")) {
                    //Recent键: mask field:inBackground
                    LogUtils.info("AppInBackManager", "press recent apps in background");
                    if (!inBackground) {
                        inBackground = true;
                        onRecentAppsPressed();
                    }
                }
            }
        }

        private void register(Context context) {
            if (context == null)
                return;
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                // Exceptions from registerReceiver are swallowed, so a failed registration goes
                // unreported.
                filter.setPriority(1000);
                context.registerReceiver(this, filter);
            } catch (Exception e) {
            }
        }

        private void unRegister(Context context) {
            if (context == null)
                return;
            try {
                // Exceptions such as IllegalArgumentException for a receiver that is not
                // registered are swallowed.
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }
    }

}
