package com.baidu.minivideo.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.baidu.minivideo.app.feature.basefunctions.AppForegroundTracker;
import com.baidu.minivideo.app.feature.teenager.TeenagerManager;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.app.feature.teenager.TeenagerStatusActivity;
import com.baidu.minivideo.preference.SystemInfo;

import common.activity.ActivityInit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Tracks the application lifecycle activities, provides foreground/background
 * notification via {@link ForegroundListener}, and registers a
 * {@link Application.ActivityLifecycleCallbacks} implementation.
 */
public class ActivityTracker {

    /** Weak references to all created activities to allow garbage collection. */
    private static List<WeakReference<Activity>> sAllActivities = new ArrayList<WeakReference<Activity>>();

    /** Registered listeners for foreground/background transitions. */
    private static List<ForegroundListener> foregroundListeners = new ArrayList<ForegroundListener>();

    /** Proxy activity names of the megapp framework. */
    private static final String[] PROXY_ACTIVITIS = new String[]{
            "com.baidu.megapp.proxy.activity.ActivityProxy",
            "com.baidu.megapp.proxy.activity.FragmentActivityProxyTranslucent",
            "com.baidu.megapp.proxy.activity.ActivityProxyTranslucent"
    };

    /** Live-module activity names. */
    private static final String[] LIVE_ACTIVITIS = new String[]{
            "com.baidu.live.tieba.write.album.AlbumActivity",
            "com.baidu.live.tieba.personextra.EditHeadActivity",
            "com.baidu.tieba.ala.live.AlaSdkWalletActivity",
            "com.baidu.tieba.ala.AlaRankListActivity",
            "com.baidu.tieba.ala.AlaRankListPKStatusActivity",
            "com.baidu.tieba.ala.tasklist.AlaTaskListActivity",
            "com.baidu.tieba.ala.live.personcenter.fans.PersonListActivity",
            "com.baidu.tieba.ala.live.personcenter.exp.AlaPersonCenterExpActivity",
            "com.baidu.tieba.ala.live.personcenter.guardian.AlaGuardianListActivity",
            "com.baidu.tieba.ala.live.personcenter.admin.AlaAdminListActivity",
            "com.baidu.tieba.ala.live.personcenter.forbidden.AlaForbiddenListActivity",
            "com.baidu.tieba.ala.person.PersonCardActivity",
            "com.baidu.tieba.ala.liveroom.master.AlaMasterLiveRoomActivity",
            "com.baidu.tieba.ala.liveroom.AlaLiveEndActivity",
            "com.baidu.tieba.ala.liveroom.AlaLiveFloatWindowActivity",
            "com.baidu.live.gift.container.AlaGiftTabActivity",
            "com.baidu.tieba.ala.charm.ALaCharmCardActivity",
            "com.baidu.tieba.live.tbean.BuyTBeanActivity",
            "com.baidu.tieba.ala.guardclub.GuardClubMemberListActivity",
            "com.baidu.tieba.ala.guardclub.GuardClubInfoActivity",
            "com.baidu.live.tbadk.coreextra.NoNetworkMoreActivity",
            "com.baidu.minivideo.live.player.LivePlayerActivity",
            "com.baidu.tieba.ala.guardclub.GuardClubRankActivity",
    };
    /** Lookup set for proxy activity names. */
    private static final Set<String> PROXY_ACTIVITIS_SET = new TreeSet<String>();

    static {
        for (String activity : PROXY_ACTIVITIS) {
            PROXY_ACTIVITIS_SET.add(activity);
        }
    }

    /** Lookup set for live activity names. */
    private static final Set<String> LIVE_ACTIVITIS_SET = new TreeSet<String>();

    static {
        for (String activity : LIVE_ACTIVITIS) {
            LIVE_ACTIVITIS_SET.add(activity);
        }
    }

    /** Lazily created callback instance, reused on every registration. */
    private static Application.ActivityLifecycleCallbacks mActivityLifecycleCallback;

    /**
     * Callback for foreground/background lifecycle transitions.
     */
    public interface ForegroundListener {
        /** Called when the application enters the foreground. */
        void onForeground();

        /** Called when the application enters the background. */
        void onBackground();
    }

    /**
     * Registers activity lifecycle callbacks on the given application.
     *
     * @param application    the host application
     * @param enableTracking whether start/stop events are forwarded to {@link AppForegroundTracker}
     */
    public static void register(Application application, boolean enableTracking) {
        // The enableTracking value from the first call is kept for good. Each call registers the
        // same callback instance again.
        if (null == mActivityLifecycleCallback) {
            mActivityLifecycleCallback = new LifecycleCallbacks(enableTracking);
        }
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    /**
     * Adds an activity to the tracked set.
     *
     * @param activity the activity to register
     */
    private static void addActivity(Activity activity) {
        // Duplicates are not checked for, so the same activity can be added more than once.
        sAllActivities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Removes an activity from the tracked set and cleans up stale entries.
     *
     * @param activity the activity to unregister
     */
    private static void removeActivity(Activity activity) {
        // Every entry for the activity is removed. Entries whose activities have been
        // garbage-collected are pruned at the same time.
        for (Iterator<WeakReference<Activity>> iterator = sAllActivities.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> ref = iterator.next();
            if (ref != null) {
                Activity a = ref.get();
                if (null != a) {
                    if (a.equals(activity)) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Registers a {@link ForegroundListener} to receive foreground/background events.
     *
     * @param listener the listener to add (null or duplicates are ignored)
     */
    public static void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }

        if (!foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    /**
     * Implementation of {@link Application.ActivityLifecycleCallbacks} that
     * tracks resume/pause/stop transitions to determine foreground state,
     * handles teenager mode timeout enforcement, and notifies listeners.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /** Whether start/stop events are forwarded to {@link AppForegroundTracker}. */
        public boolean enableTracking;

        /** Timestamp when the current session started. */
        public static long sessionStart;

        /** Message type used by the teenager-mode timeout check handler. */
        public static int MSG_YOUTH_TIMEOUT = 100;

        /** Number of currently started activities. */
        private int startedCount = 0;

        /** Name of the last paused activity, used to compute foreground duration. */
        private String lastPausedName;

        /** Hash of the last paused activity instance. */
        private int lastPausedHash;

        /** Timestamp of the last activity pause. */
        private long lastPauseTime;

        /** Flag to detect configuration-change transitions (rotation, etc.). */
        private boolean configChangePending = false;
        /** @param enableTracking whether to forward start/stop events to {@link AppForegroundTracker} */
        public LifecycleCallbacks(boolean enableTracking) {
            this.enableTracking = enableTracking;
        }

        private boolean resumePending = false;

        private boolean inForeground = false;

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow();
            }

            ActivityTracker.addActivity(activity);

            String name = activity.getComponentName().getClassName();
            // Proxy activities are tracked but skip ActivityInit. This list also includes
            // FragmentActivityProxy, which is not in PROXY_ACTIVITIS.
            if ("com.baidu.megapp.proxy.activity.ActivityProxy".equals(name)
                    || "com.baidu.megapp.proxy.activity.FragmentActivityProxyTranslucent".equals(name)
                    || "com.baidu.megapp.proxy.activity.ActivityProxyTranslucent".equals(name)
                    || "com.baidu.megapp.proxy.activity.FragmentActivityProxy".equals(name)) {
                return;
            }

            ActivityInit.init(activity);
        }
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_YOUTH_TIMEOUT) {
                    // Removes duplicate timeout messages, so the lock page is shown once per
                    // trigger.
                    removeMessages(msg.what);
                    // The Context carried in msg.obj comes from scheduleTimeoutCheck.
                    if (msg.obj instanceof Context) {
                        TeenagerManager.getInstance().showLockPage((Context) msg.obj,
                                SystemInfo.getLockPageTitle(), SystemInfo.getLockPageSubtitle(), "youth_timeout");
                    }
                }
            }
        };

        private long accumulatedTime = 0;

        private long lastStartTime = 0;

        private long sessionDuration = 0;

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

            if (enableTracking) {
                AppForegroundTracker.getInstance().onActivityStarted(activity);
            }

            // When no activity has been started, the app is not in the foreground, or the shared
            // counter is 0, the next resume is marked as a return to the foreground. Each start,
            // the first one included, checks the teenager time limit against the stored run time,
            // except the lock page's own start, which would open the lock page again and again.
            if (startedCount == 0 || !inForeground || SystemInfo.getStartedActivityCount() == 0) {
                resumePending = true;
            }
            if (!(activity instanceof TeenagerStatusActivity)) {
                scheduleTimeoutCheck(activity, SystemInfo.getLong(
                        "sp_name",
                        "sp_teenager_run_time", 0L));
            }

            lastStartTime = System.currentTimeMillis();

            // Works with the stop during a configuration change, which skips the decrement.
            // Skipping the increment here keeps startedCount balanced across a recreate.
            if (configChangePending) {
                configChangePending = false;
                return;
            }
            startedCount++;

            SystemInfo.setStartedActivityCount(startedCount);
        }

        @Override
        public void onActivityResumed(Activity activity) {

            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
            }

            updateForegroundTime(activity);
            // Listeners get onForeground only while the screen is interactive. Otherwise
            // resumePending stays set and is tried again on the next resume.
            if (resumePending && isScreenOn(activity)) {
                inForeground = true;
                for (int i = 0; i < foregroundListeners.size(); i++) {
                    if (null != foregroundListeners.get(i)) {
                        foregroundListeners.get(i).onForeground();
                    }
                }
            }
            if (inForeground) {
                resumePending = false;
            }
        }
        @Override
        public void onActivityPaused(Activity activity) {
            lastPausedName = getActivityName(activity);
            lastPausedHash = activity.hashCode();
            lastPauseTime = System.currentTimeMillis();
        }
        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (enableTracking) {
                AppForegroundTracker.getInstance().onActivityStopped(activity);
            }

            updateForegroundTime(activity);
            if (activity.isChangingConfigurations()) {
                // The counter is left unchanged so a rotation does not look like going to the
                // background.
                configChangePending = true;
                return;
            }

            startedCount--;

            SystemInfo.setStartedActivityCount(startedCount);
            // A count of 0 means no started activities remain, so the app has moved to the
            // background.
            if (startedCount == 0 || SystemInfo.getStartedActivityCount() == 0) {
                inForeground = false;
                for (int i = 0; i < foregroundListeners.size(); i++) {
                    if (null != foregroundListeners.get(i)) {
                        foregroundListeners.get(i).onBackground();
                    }
                }

                // A timer reset after the last start, while not locked, means the session is
                // measured from the reset. Otherwise it is measured from the first resume.
                if (TeenagerManager.getInstance().getTimerResetTime() > lastStartTime && !TeenagerMode.isLocked()) {
                    sessionDuration = System.currentTimeMillis() - TeenagerManager.getInstance().getTimerResetTime();
                } else {
                    sessionDuration = System.currentTimeMillis() - sessionStart;
                }

                // Returns 0 when teenager mode is off. In that case scheduleTimeoutCheck returns
                // without doing anything.
                long trackedTime = accumulateRunTime(sessionDuration);
                scheduleTimeoutCheck(activity, trackedTime);
                // Cleared so that the next resume starts a new session.
                sessionStart = 0;
                // Cancels any pending timeout check while in the background. It is scheduled again
                // on a later start.
                mHandler.removeCallbacksAndMessages(null);
            }


        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityTracker.removeActivity(activity);

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        private void updateForegroundTime(Activity activity) {

            // Only a resume or stop of the same activity instance that was last paused counts.
            if (getActivityName(activity).equals(lastPausedName) && activity.hashCode() == lastPausedHash) {
                long lastEnterForegroundTime = System.currentTimeMillis();
                // Gaps of 1000 ms or less are ignored. For example, a 3000 ms pause adds 3000 ms
                // to accumulatedTime.
                boolean differentSession = (lastEnterForegroundTime - lastPauseTime) > 1000;
                if (differentSession) {
                    long increment = lastEnterForegroundTime - lastPauseTime;
                    accumulatedTime = accumulatedTime + increment;
                }
            }
            // Reset after every check, so each pause is counted at most once.
            lastPausedHash = -1;
            lastPausedName = null;
            lastPauseTime = 0;
        }

        private boolean isScreenOn(Context context) {
            PowerManager pm = (PowerManager) context.getSystemService(
                    Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                return pm.isInteractive();
            }
            return pm.isScreenOn();
        }

        private String getActivityName(Activity a) {
            return a.getClass().getCanonicalName();
        }

        private long accumulateRunTime(long sessionDuration) {
            if (TeenagerMode.isEnabled()) {
                long total = SystemInfo.getLong("sp_name", "sp_teenager_run_time", 0L) + sessionDuration;
                SystemInfo.putLong("sp_name", "sp_teenager_run_time", total);
                return total;
            }
            return 0;
        }

        private void scheduleTimeoutCheck(Context context, long runTime) {
            if (!TeenagerMode.isEnabled()) {
                return;
            }
            // The limit in minutes is turned into milliseconds. For example, 40 minutes is
            // 2,400,000 ms. A run time above that shows the lock page at once.
            if (runTime > SystemInfo.getTeenagerLimitMinutes() * 60 * 1000) {
                TeenagerManager.getInstance().showLockPage(context,
                        SystemInfo.getLockPageTitle(), SystemInfo.getLockPageSubtitle(), "youth_timeout");
            } else if (!mHandler.hasMessages(MSG_YOUTH_TIMEOUT)) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_YOUTH_TIMEOUT;
                msg.obj = context;
                // The delay is the remaining allowance. With a 40-minute limit and 1,800,000 ms
                // already used, the check fires after 600,000 ms.
                mHandler.sendMessageDelayed(msg,
                        SystemInfo.getTeenagerLimitMinutes() * 60 * 1000 - runTime);
            }
        }
    }
}
