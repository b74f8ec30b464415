/*
 * Starts the Baidu push service once per process from a PushConfig and keeps it bound as
 * activities come and go. init stores the first config and may register a lifecycle listener.
 * startPushService then calls a service class loaded by reflection, or falls back to PushOpener on
 * a background thread. On activity create and destroy, checkAndBind reads the bind status that
 * PushOpener writes into RebindManager, then either rebinds or restarts the service. init must run
 * before startPushService, which otherwise returns without doing anything, and mLastOpenTime is
 * shared by the start, stop and check paths.
 */
package com.baidu.haokan.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.haokan.push.rebind.RebindManager;
import com.baidu.haokan.push.util.PushLogger;

import java.lang.reflect.Method;

public class PushController {
    /**
     * Created lazily by getInstance; the static isDebug reads its config directly.
     */
    private static PushController instance;
    /**
     * Set only by the first init call that gets non-null arguments; later calls keep it.
     */
    private PushConfig config;
    /**
     * Wall-clock milliseconds of the last startPushService call, or 0 before any start and after
     * stopPush; checkAndBind uses it for its one-hour throttle.
     */
    private long mLastOpenTime;

    private PushController() {
    }

    public static PushController getInstance() {
        if (instance == null) {
            synchronized (PushController.class) {
                if (instance == null) {
                    instance = new PushController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false until a config is stored, so before init the debug-only throws elsewhere never
     * fire and bad input just returns quietly.
     */
    public static boolean isDebug() {
        if (instance != null && instance.config != null) {
            return instance.config.isDebug();
        }
        return false;
    }

    public void init(Context context, PushConfig config) {
        if (context == null || config == null) {
            // This reads a config stored by an earlier init, not the argument, so on the very
            // first call bad input is silently ignored.
            if (isDebug()) {
                throw new RuntimeException("init failed : context is null or params is null!");
            }
            return;
        }
        // The first config wins; a repeated init neither replaces it nor registers a second
        // lifecycle listener.
        if (this.config != null) {
            return;
        }
        this.config = config;
        PushSettings.enableDebugMode(config.isDebug());
        if (this.config.getLifecycleCallbacksEnabled()) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    public PushConfig getConfig() {
        return config;
    }

    /**
     * The fallback of 10 before init matches PushConfig's default for an interval of 0.
     */
    public int getInterval() {
        if (config == null) {
            return 10;
        }
        return config.getInterval();
    }

    public void startPushService(Context context) {
        if (context == null || config == null) {
            if (isDebug()) {
                throw new RuntimeException("context is null or params not inited!");
            }
            return;
        }
        final Context appContext = context.getApplicationContext();
        // The time is recorded before the attempt, so a failed reflective start still counts
        // toward the one-hour throttle in checkAndBind.
        mLastOpenTime = System.currentTimeMillis();
        try {
            // The class name depends on useExtendedService; its static startPushService(Context,
            // int) gets the application context and the interval, so a configured interval of 0
            // arrives as 10.
            Class<?> clazz = Class.forName(!config.getUseExtendedService() ? "com.baidu.haokan.push.service.OpenPushService" : "com.baidu.haokan.push.service.x.XOpenPushService");
            Method openMethod = clazz.getMethod("startPushService", Context.class, int.class);
            openMethod.invoke(null, appContext, getInterval());
        } catch (Throwable e) {
            if (isDebug()) {
                throw new RuntimeException("not support! e = " + e.toString());
            }
            // Any failure, whether a missing class, a missing method or an exception inside the
            // call, leads here: debug builds throw, others open push directly on a new thread.
            new Thread() {
                @Override
                public void run() {
                    PushOpener.openPush(appContext);
                }
            }.start();

        }
    }

    public void stopPush(Context context) {
        if (context == null) {
            if (isDebug()) {
                throw new RuntimeException("context is not null!");
            }
            return;
        }
        // Clearing the time and the pending flag makes checkAndBind return early until PushOpener
        // marks the bind pending again.
        mLastOpenTime = 0;
        RebindManager.getInstance().setRebindPending(false);
        PushManager.stopWork(context.getApplicationContext());
    }

    public void checkAndBind(Context context) {
        // Nothing happens until a successful PushOpener.openPush has set the pending flag.
        if (!RebindManager.getInstance().isRebindPending()) {
            return;
        }
        int bindStatus = RebindManager.getInstance().getBindStatus();
        if (isDebug()) {
            PushLogger.info("HKPush checkAndBind bindStatus = " + bindStatus);
        }
        // PushOpener writes status 1 when opening throws and status 2 when it succeeds.
        if (bindStatus == 1) { //需要rebind
            RebindManager.getInstance().startRebindPushService(context);
        } else if (bindStatus == 2) {
            //获取当前时间戳
            long curTimeMillis = System.currentTimeMillis();
            //未启动过或距上次启动已满1小时才重新启动push service
            if (mLastOpenTime == 0 || Math.abs(curTimeMillis - mLastOpenTime) >= 3600000L) {
                // For example, with a last start at 10:00:00 and a check at 10:59:59 the gap is
                // 3599000 ms, below 3600000, so there is no restart; abs also covers a clock set
                // backwards.
                startPushService(context);
            }
        }

    }


    /**
     * Chained setters return this, so a config can be built in a single expression.
     */
    public static class PushConfig {
        private int interval;
        private boolean isDebug;
        private String apiKey;
        private boolean lifecycleCallbacksEnabled = true;
        private boolean useExtendedService = false;

        // 各厂商托管推送相关参数
        private boolean huaweiEnabled;
        private String xiaomiAppId;
        private String xiaomiAppKey;
        private String meizuAppId;
        private String meizuAppKey;
        private String oppoAppId;
        private String oppoAppKey;
        private boolean vivoEnabled;

        /**
         * Goes through setInterval; 0 is accepted and later read as 10.
         */
        public PushConfig(int interval) {
            setInterval(interval);
        }

        public boolean isDebug() {
            return isDebug;
        }

        /**
         * 设置是否开启百度推送打印
         */
        public PushConfig setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public boolean getLifecycleCallbacksEnabled() {
            return lifecycleCallbacksEnabled;
        }

        /**
         * 设置是否监听activity生命周期
         */
        public PushConfig setLifecycleCallbacksEnabled(boolean lifecycleCallbacksEnabled) {
            this.lifecycleCallbacksEnabled = lifecycleCallbacksEnabled;
            return this;
        }

        public boolean getUseExtendedService() {
            return useExtendedService;
        }

        /**
         * 为0时使用默认值10
         */
        public int getInterval() {
            // Writes the default back: new PushConfig(0).getInterval() returns 10 and stores 10,
            // while negative values pass through unchanged.
            if (interval == 0) {
                interval = 10;
            }
            return interval;
        }

        /**
         * 设置传给push service的间隔
         */
        public PushConfig setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public String getApiKey() {
            return apiKey;
        }

        public PushConfig setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public boolean getHuaweiEnabled() {
            return huaweiEnabled;
        }

        public String getXiaomiAppId() {
            return xiaomiAppId;
        }

        public String getXiaomiAppKey() {
            return xiaomiAppKey;
        }

        public String getMeizuAppId() {
            return meizuAppId;
        }

        public String getMeizuAppKey() {
            return meizuAppKey;
        }

        public String getOppoAppId() {
            return oppoAppId;
        }

        public String getOppoAppKey() {
            return oppoAppKey;
        }

        public boolean getVivoEnabled() {
            return vivoEnabled;
        }

    }

    /**
     * Only activity creation and destruction trigger checkAndBind, with the activity used as the
     * context.
     */
    private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            PushController.getInstance().checkAndBind(activity);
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

        @Override
        public void onActivityDestroyed(Activity activity) {
            PushController.getInstance().checkAndBind(activity);
        }
    }
}
