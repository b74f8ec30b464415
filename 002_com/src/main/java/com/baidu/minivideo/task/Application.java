/*
 * Sets up process-wide state for the app and then drives its startup tasks. The constructor
 * publishes the instance. attachBaseContext runs early config and decides whether this is the main
 * process; in the main process it also starts cold-start timing. onCreate runs TaskScheduler's
 * primary phase, either at once or after the privacy agreement, then registers activity tracking,
 * the comment module and the toast layouts. getProcessType turns the process name into the
 * TaskScheduler bit that decides which tasks run here.
 */
package com.baidu.minivideo.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.common.config.AppInfoConfig;
import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.EarlyInitializer;
import com.baidu.minivideo.FrameworkRuntimeHelper;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.activity.ActivityTracker;
import com.baidu.minivideo.app.config.StartupManager;
import com.baidu.minivideo.app.feature.comment2.CommentModuleInitializer;
import com.baidu.minivideo.external.applog.PerformanceLog;
import com.baidu.minivideo.external.fresco.ImageMemoryTrimmer;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.widget.toast.PicToastUtil;
import com.baidu.searchbox.StartupCountStatsController;
import com.baidu.searchbox.common.runtime.AppRuntimeInit;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.swan.facade.init.SwanAppInitHelper;
import com.baidu.yinbo.log.TimeLogger;

public class Application extends BaseApplication {

    /**
     * Set in attachBaseContext and read later by onCreate, isMainProcess and getProcessType.
     */
    private boolean mainProcess;
    private FrameworkRuntimeHelper runtimeHelper;
    /**
     * Null until the first getMainHandler call creates it.
     */
    private static Handler sMainHandler;

    /**
     * Returns the object the constructor stored in BaseApplication.sInstance, so it is usable from
     * the constructor onward.
     */
    public static Application getInstance() {
        return (Application) BaseApplication.sInstance;
    }

    public Application() {
        // Both static references are set in the constructor, so code run from attachBaseContext
        // can already reach the application through AppContext or getInstance.
        AppContext.set(this);
        BaseApplication.sInstance = this;
        runtimeHelper = new FrameworkRuntimeHelper();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        EarlyInitializer.init();
        AppConfig.init(false, false, false, false);
        SwanAppInitHelper.initContext(this);
        // The main process is the one whose name equals the package name; every other process of
        // the app gets false.
        mainProcess = TextUtils.equals(getApplicationInfo().packageName, mProcessName);
        if (mainProcess) {
            TimeLogger.start("cold_start");
            // Opens the same record id that InitPassTask later marks with its ini_pass_start and
            // ini_pass_end parts.
            PerformanceLog.start(2342);
        }
        PrivacyManager.INSTANCE.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppRuntimeInit.onApplicationCreate();
        AppInfoConfig.getInstance().setAppName("yinbo");
        // 待隐私确认结束后再做初始化操作
        Runnable appInitTask = new Runnable() {
            @Override
            public void run() {
                StartupCountStatsController.init();
                // setup must come before start, because start returns at once while no provider is
                // set. The process type set here becomes the mask that filters each task's
                // getProcess.
                TaskScheduler.getInstance().setup(getProcessType(), new DefaultTaskProvider());
                // 1 is PHASE_PRIMARY. The sync tasks run on this thread before start returns,
                // while the async ones are only queued.
                TaskScheduler.getInstance().start(1);
            }
        };
        // When init is deferred, the code below still runs at once, so activity tracking, comments
        // and toasts are set up before any scheduled task.
        if (PrivacyManager.INSTANCE.shouldDeferInit()) {
            PrivacyManager.INSTANCE.postAfterAgreement(appInitTask, true);
        } else {
            appInitTask.run();
        }
        ActivityTracker.register(this, mainProcess);
        CommentModuleInitializer.initCommentModule();

        ToastUtil.setToastViewIds(R.layout.view_toast, R.id.toast_text);
        PicToastUtil.setToastViewIds(R.layout.view_pic_toast, R.id.toast_image, R.id.toast_text);

        if (mainProcess) {
            // The cold_start span covers only the work done on this thread; deferred tasks and
            // async tasks fall outside it.
            TimeLogger.end("cold_start");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        exit();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level straight on, so image memory is cut back in every process that
        // gets the callback.
        ImageMemoryTrimmer.trimMemory(level);
    }

    @Override
    public void onQuit() {

    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void onExit() {
        // onExit hands shutdown to StartupManager.
        StartupManager.getInstance().exit();
    }

    public com.baidu.hao123.framework.FrameworkRuntime getRuntimeHelper() {
        return runtimeHelper;
    }

    public static Handler getMainHandler() {
        // Checks once without the lock and once inside it, so the handler is built a single time
        // even on the first concurrent calls.
        if (sMainHandler == null) {
            synchronized (Application.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /** Registers a receiver of the app's own broadcasts; other apps can't send to it. */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 only a sender holding the manifest's signature permission reaches it.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * Order matters. The main process wins first whatever its name. "veloceapp" is tested before
     * "veloce", since any name with the first also contains the second. For example, a name ending
     * in ":veloceapp1" gives PROCESS_SWAN_APP, and a name that matches none of the words gives
     * PROCESS_OTHER.
     */
    public int getProcessType() {
        if (mainProcess) {
            return TaskScheduler.PROCESS_MAIN;
        } else if (mProcessName.toLowerCase().contains("veloceapp")) {
            return TaskScheduler.PROCESS_SWAN_APP;
        } else if (mProcessName.toLowerCase().contains("veloce")) {
            return TaskScheduler.PROCESS_SWAN;
        } else if (mProcessName.toLowerCase().contains("media")) {
            return TaskScheduler.PROCESS_MEDIA;
        } else if (mProcessName.toLowerCase().contains("helios")) {
            return TaskScheduler.PROCESS_HELIOS;
        }
        return TaskScheduler.PROCESS_OTHER;
    }
}
