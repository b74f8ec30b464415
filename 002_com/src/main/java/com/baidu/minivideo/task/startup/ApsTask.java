/*
 * Sets up the plugin system in the main process. On the sync path it initializes PluginManager,
 * the process callback, a listener that turns ext updates into AR resource downloads, and an
 * update listener that starts silent plugin updates. It then leaves the rest to a background
 * AsyncTask. That task loads three named plugins and runs PluginInitManager. When that finishes,
 * it prefetches plugins and passes those installed to APSExtManager.updateExt. Last, it marks
 * built-in loading and preset init as finished. Every package reported by init or prefetch is
 * added to PluginLoaderHelper's built-in set.
 */
package com.baidu.minivideo.task.startup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.minivideo.app.feature.aps.APSExtManager;
import com.baidu.minivideo.app.feature.aps.PluginSilentUpdater;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.aps.plugin.ProcessCallbackImpl;
import com.baidu.minivideo.plugin.prefetch.PluginPrefetchManager;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceDownLoadManager;
import com.baidu.minivideo.plugin.capture.start.DuArResource;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.Task2;
import com.baidu.minivideo.task.TaskScheduler;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.net.manager.PluginNetManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.pms.bean.PackageInfo;

import common.db.PoolTask;
import common.db.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApsTask extends Task2 {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute() {
        // Runs in the sync list, on the thread that called TaskScheduler.start.
        Application application = Application.getInstance();
        PluginManager.init(application, true);
        PluginManager.setDebug(false);
        PluginInvoker.setProcessCallback(new ProcessCallbackImpl());
        // The ext listener is registered before PluginInitTask starts, so it is already in place
        // when updateExt is called at the end of prefetch.
        registerExtListener();
        //安装、更新完成后回调
        PluginNetManager.getInstance(application).addUpdateListener(new PluginNetManager.UpdateListener() {
            @Override
            public void onUpdated() {
                log("onUpdated");
                PluginSilentUpdater.getInstance().startUpdate();
            }
        });
        // Plugin init runs on AsyncTask's shared pool, so execute returns without waiting for it.
        new PluginInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void registerExtListener() {
        APSExtManager.INSTANCE.addExtListener(new APSExtManager.ExtListener() {
            @Override
            public void onExtUpdate(Map<String, String> result) {
                // If AR download is already starting, or the capture helper reports that it
                // supports building AR, the whole update is ignored.
                if (DuArSourceDownLoadManager.getInstance().isStarting() || CapturePluginHelper.getInstance().isSupportBuildAr()) {
                    return;
                }
                // result is looked up by package name; a missing or empty entry for the capture
                // package skips its download.
                final String captureExt = result.get("com.baidu.capture");
                if (!TextUtils.isEmpty(captureExt)) {
                    DuArSourceDownLoadManager.getInstance().downLoadArSource(captureExt,
                            "capture");
                    DuArSourceDownLoadManager.getInstance().setSilenceDownloading(true);
                }

                // The live ext comes from DuArResource, not from result, so it is downloaded even
                // when result has no capture entry.
                final String liveExt = DuArResource.getLiveExt();
                if (!TextUtils.isEmpty(liveExt)) {
                    DuArSourceDownLoadManager.getInstance().downLoadArSource(liveExt,
                            "live");
                }
                // Clean-up runs only when both exts are present, and is queued on ThreadPool as an
                // appBackgroundTask job.
                if (!TextUtils.isEmpty(captureExt) && !TextUtils.isEmpty(liveExt)) {
                    ThreadPool.getInstance().execute(new PoolTask() {
                        @Override
                        public void run() {
                            DuArSourceDownLoadManager.getInstance().cleanRedundance(captureExt, liveExt);
                        }
                    }, "appBackgroundTask");
                }
            }
        });
    }

    @Override
    public String getName() {
        return "Aps";
    }

    @Override
    public int getProcess() {
        return TaskScheduler.PROCESS_MAIN;
    }

    /**
     * Formats msg with params before logging; for example log("x(%s)", "a") logs "x(a)".
     */
    private static void log(String msg, Object... params) {
        msg = String.format(msg, params);
        Log.i("APS|ApsTask", msg);
    }

    /**
     * Static nested class, so the background work holds no reference to the ApsTask instance.
     */
    private static class PluginInitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            initPlugins();
            return null;
        }

        /**
         * Steps run in order: initialize the helper, request the three plugins by package name,
         * then start PluginInitManager's init with a callback.
         */
        public void initPlugins() {
            final Context context = Application.getInstance();
            PluginLoaderHelper.initialize(context);
            PluginLoaderHelper.get("com.baidu.capture");
            PluginLoaderHelper.get("com.baidu.wallet");
            PluginLoaderHelper.get("com.baidu.minivideougc");
            PluginInitManager.getInstance(Application.getInstance()).doInit(new PluginInitManager.InitCallback() {
                @Override
                public void onInited(String packageName) {
                    log("PluginInitManager.onInited(%s)", packageName);
                    PluginLoaderHelper.getBuildin().add(packageName);
                }

                @Override
                public void onFinish() {
                    log("PluginInitManager.onFinish");
                    // Gathers the packages that the prefetch reports as installed, for the
                    // onFinish below.
                    List<PackageInfo> installed = new ArrayList<>();
                    PluginPrefetchManager.getInstance().prefetch(new PluginPrefetchManager.InstallListener() {
                        @Override
                        public void onInstalled(PackageInfo packageInfo) {
                            PluginLoaderHelper.getBuildin().add(packageInfo.packageName);
                            log("PluginPrefetchManager.onInstalled(%s)", packageInfo);
                            installed.add(packageInfo);
                        }

                        @Override
                        public void onFinish() {
                            // updateExt gets the gathered list, which is empty if nothing was
                            // installed. Then the built-in set is finished and preset init is
                            // marked done.
                            APSExtManager.INSTANCE.updateExt(installed);
                            log("PluginPrefetchManager.onFinish");
                            PluginLoaderHelper.getBuildin().finish();
                            PluginNetManager.getInstance(context).setPresetPluginInitFinish();
                        }
                    });
                }
            });
        }
    }
}
