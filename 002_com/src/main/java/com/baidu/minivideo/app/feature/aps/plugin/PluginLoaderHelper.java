/*
 * Tracks, for each plugin package, whether the plugin is installed and usable, starts installs
 * through PluginInstallManager, and relays install state and download progress to ProgressNotifier
 * observers on the main thread. get() caches one instance per package, and its constructor
 * registers a state listener. That listener turns numeric install states into the private
 * LOAD_STATE values and notifies observers. isLoaded gates invocation: it is false while the
 * shared Buildin is still initializing, while a force-update rule applies, or during installation.
 * So Buildin.finish() must run before any plugin counts as loaded.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.megapp.ProxyEnvironment;
import com.baidu.minivideo.app.feature.aps.APSConfig;
import com.baidu.minivideo.app.feature.aps.APSExtManager;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressNotifier;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 管理异步加载插件
 */
public class PluginLoaderHelper extends ProgressNotifier {
    public static final String TAG = "APS|PluginLoaderHelper";
    /**
     * These are the values mLoadState takes. tryLoad and tryLoadForce both refuse to start a new
     * install while the state is LOADING or INSTALLING.
     */
    private static final int LOAD_STATE_NONE = 1;
    private static final int LOAD_STATE_LOADING = 2;
    private static final int LOAD_STATE_SUCCESS = 3;
    private static final int LOAD_STATE_FAILED = 4;
    private static final int LOAD_STATE_INSTALLING = 5;

    /**
     * Holds one helper per package name. Entries are never removed, so the constructor registers
     * its state listener only once per package.
     */
    private static Map<String, PluginLoaderHelper> sPluginLoaderHelperCache = new HashMap<>();
    private static Buildin sBuildin = new Buildin();
    private static ForceUpdateEngine sForceUpdateEngine = new ForceUpdateEngine();

    static {
        HashSet<ForceUpdateEngine.Rule> rules = APSConfig.getForceUpdateRule();
        if (rules != null && rules.size() > 0) {
            for (ForceUpdateEngine.Rule rule : rules) {
                sForceUpdateEngine.addRule(rule);
            }
        }
    }

    private String mPackageName;
    private int mLoadState = LOAD_STATE_NONE;
    /**
     * Download fraction from 0 to 1. The listener callback writes it, and the runnable posted to
     * the main thread reads it.
     */
    private AtomicReference<Float> mProgress;
    private Context mContext;
    /**
     * Stays 0 until getCachedVersion first sees a positive installed version.
     */
    private long mCachedInstalledVersion;
    /**
     * Holds the first method name invoked through this helper. compareAndSet stops later names
     * from replacing it.
     */
    private AtomicReference<String> mFirstMethod = new AtomicReference<>(null);

    public static Buildin getBuildin() {
        return sBuildin;
    }

    public static void initialize(Context context) {
        deleteOptimizedDex(context);
    }


    /**
     * Synchronized so that concurrent callers for the same package get the same instance. The
     * helper is built with the application instance, not the caller's context.
     */
    public static synchronized PluginLoaderHelper get(String packageName) {
        if (!sPluginLoaderHelperCache.containsKey(packageName)) {
            sPluginLoaderHelperCache.put(packageName,
                    new PluginLoaderHelper(Application.getInstance(), packageName));
        }
        return sPluginLoaderHelperCache.get(packageName);
    }

    /**
     * Used to post state changes, progress and completion to the main thread, so ProgressNotifier
     * observers are always called there.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 清理优化后的dex缓存
     */
    private static void deleteOptimizedDex(Context context) {
        // The arm oat directory under the app data directory is removed only on API 29 and above.
        // Older releases leave it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(context.getFilesDir().getParentFile(), "app_megapp/oat/arm");
            if (file.exists()) {
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * 安装结果回调
     */
    private PluginInstallCallback mCallback = new PluginInstallCallback() {
        @Override
        public void onResult(String packageName, int errorCode, String errorMsg) {
            log(String.format("onResult(%s, %s)", packageName, errorCode));
            if (errorCode == 1) {
                mLoadState = LOAD_STATE_SUCCESS;
            } else {
                mLoadState = LOAD_STATE_FAILED;
            }
        }
    };

    /**
     * 安装状态及下载进度监听
     */
    private PluginStateChangeListener mStateChangeListener = new PluginStateChangeListener() {
        @Override
        public void onStateChanged(final String packageName, final int state) {
            log(String.format("onStateChanged(%s, %s)", packageName, state));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Mapping: 2 means success and completion; 3, 14 and 24 mean failure; 11 and
                    // 21 mean installing; 13 and 23 mean loading, with a start notification. Any
                    // other state is ignored. Because this runs inside the posted runnable,
                    // mLoadState is written on the main thread.
                    switch (state) {
                        case 2:
                            mLoadState = LOAD_STATE_SUCCESS;
                            notifyOnComplete();
                            break;
                        case 3:
                        case 14:
                        case 24:
                            mLoadState = LOAD_STATE_FAILED;
                            notifyOnFail();
                            break;
                        case 11:
                        case 21:
                            mLoadState = LOAD_STATE_INSTALLING;
                            break;
                        case 13:
                        case 23:
                            // getProgress() gives 1.0 if the plugin already counts as loaded, and
                            // otherwise the last recorded fraction.
                            notifyOnStart(getProgress());
                            mLoadState = LOAD_STATE_LOADING;
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data) {
            // For example, 300 of 1200 bytes stores 0.25. The value is stored before posting, so
            // the runnable reads whatever is latest when it runs, which may be a newer update.
            mProgress.set(data.currentBytes * 1.0F / data.totalBytes);
            log(String.format("onDownloadUpdate(%s, %s)", packageName, mProgress.get()));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyOnProgress(mProgress.get());
                }
            });
        }

        @Override
        public boolean isHide() {
            return false;
        }
    };

    private PluginLoaderHelper(Context context, String packageName) {
        mPackageName = packageName;
        mContext = context.getApplicationContext();
        PluginInstallManager controller = PluginInstallManager.getInstance(mContext);
        controller.addStateChangeListener(mPackageName, mStateChangeListener);
        // mContext must already be set here, because the isCompleted() fallback reads the plugin
        // cache through it. With no in-flight download data, progress starts at 1.0 if the plugin
        // already counts as loaded, and at 0.0 otherwise.
        PluginInstallManager.DownloadProgressData data = controller.getDownloadProgressData(mPackageName);
        if (data == null) {
            mProgress = new AtomicReference<>(isCompleted() ? 1.0f : 0.0f);
        } else {
            mProgress = new AtomicReference<>(data.currentBytes * 1.0F / data.totalBytes);
        }

    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 插件是否已经安装完毕
     *
     * @return true:已安装，可直接调用；false:未安装，尝试Load
     */
    public boolean isLoaded() {
        // 初始化中
        if (getBuildin().isIniting()) {
            log(String.format("%s isIniting", mPackageName));
            return false;
        }

        // 需要更新
        if (sForceUpdateEngine.shouldUpdate(this)) {
            log(String.format("%s %s should update", mPackageName, getVersion()));
            return false;
        }

        // A plugin that is being reinstalled still has its old version in the cache, so this check
        // stops it counting as loaded mid-install.
        if (mLoadState == LOAD_STATE_INSTALLING) {
            return false;
        }

        // Outside those cases, a plugin is loaded only when the cache reports a positive installed
        // version; 0 or a negative value means not installed.
        return PluginCache.getInstance(mPackageName).getInstallVersion(mContext) > 0;
    }

    public void tryLoad() {
        // SUCCESS also returns early here, so a helper that has installed once never reinstalls
        // through tryLoad.
        if (mLoadState == LOAD_STATE_LOADING
                || mLoadState == LOAD_STATE_INSTALLING
                || mLoadState == LOAD_STATE_SUCCESS) {
            return;
        }

        if (getBuildin().isIniting()) {
            return;
        }

        if (isLoaded()) {
            return;
        }
        // The state is set before the install starts, so a repeat call made before the callback
        // arrives returns at the first check.
        mLoadState = LOAD_STATE_LOADING;
        PluginInstallManager.getInstance(mContext).startInstall(mPackageName, false, mCallback);
    }

    public void tryLoadForce() {
        // Unlike tryLoad, this ignores SUCCESS, Buildin initialization and isLoaded, so it starts
        // an install even when a version is already installed.
        if (mLoadState == LOAD_STATE_LOADING
                || mLoadState == LOAD_STATE_INSTALLING) {
            return;
        }

        mLoadState = LOAD_STATE_LOADING;
        PluginInstallManager.getInstance(mContext).startInstall(mPackageName, false, mCallback);
    }

    /**
     * 更新插件，比较installVersion、updateVersion和downloadVersion
     */
    @Deprecated
    public void update() {
        long installVersion = getVersion();
        long updateVersion = PluginCache.getInstance(mPackageName).getUpdateVersion(mContext);
        long downloadVersion = PluginCache.getInstance(mPackageName).getDownloadVersion(mContext);
        log(String.format("update %s from %s to (%s|%s)", mPackageName, installVersion, updateVersion, downloadVersion));
        // For example, installed 5, update 5 and download 4 only notifies completion, posted to
        // the main thread. Installed 5 with download 6 starts an install. Neither path changes
        // mLoadState.
        if (installVersion >= 0
                && installVersion >= updateVersion
                && installVersion >= downloadVersion) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyOnComplete();
                }
            });
        } else {
            PluginInstallManager.getInstance(mContext).startInstall(mPackageName, false, mCallback);
        }
    }

    /**
     * 前提是Load完成，不会尝试Load的逻辑
     */
    public void invoke(String methodName, String from, String params,
                       @Nullable InvokeCallback callback, InvokeListener[] invokeListener) {
        // When the plugin is not loaded, the callback, if there is one, gets status -2 and nothing
        // is invoked. No install is started from here.
        if (!isLoaded()) {
            if (callback != null) {
                callback.onResult(-2, "没有安装插件哟");
            }
            return;
        }
        log(String.format("invoke(%s,%s)", mPackageName, methodName));
        mFirstMethod.compareAndSet(null, methodName);
        PluginInvoker.invokePlugin(mContext, mPackageName, methodName, from, params, callback, invokeListener);
    }

    /**
     * 前提是Load完成，不会尝试Load的逻辑
     */
    public void invoke(String methodName, String from, String params, @Nullable InvokeCallback callback) {
        // Passes an empty listener array rather than null.
        invoke(methodName, from, params, callback, new InvokeListener[0]);
    }

    public void invoke(String methodName, String from, String params) {
        invoke(methodName, from, params, null);
    }


    /**
     * 获取当前进度
     */
    @Override
    public float getProgress() {
        // Reports 1.0 once the plugin counts as loaded, regardless of the last download fraction.
        if (isCompleted()) {
            return 1.0f;
        } else {
            return mProgress.get();
        }
    }

    /**
     * 和isLoaded是一个意思
     */
    @Override
    public boolean isCompleted() {
        // Because this delegates to isLoaded, Buildin initialization or a matching force-update
        // rule makes the notifier report incomplete even when a version is installed.
        return isLoaded();
    }

    public boolean isEnterProxy() {
        return ProxyEnvironment.isEnterProxy(mPackageName);
    }

    private void log(String msg) {
        Log.i(TAG, msg);
    }

    private void showToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastMessage(msg);
            }
        });
    }

    public long getVersion() {
        return PluginCache.getInstance(mPackageName).getInstallVersion(mContext);
    }

    // 首次取到有效安装版本后缓存下来
    public long getCachedVersion() {
        // A version of 0 or below is not kept, so it is read again on the next call. The first
        // positive value is then returned even if a later install changes the version.
        if (mCachedInstalledVersion <= 0) {
            mCachedInstalledVersion = getVersion();
        }
        return mCachedInstalledVersion;
    }

    public String getInstallExt() {
        // Looks up the extension by package name and by the current installed version converted to
        // a string.
        return APSExtManager.INSTANCE.getExt(mPackageName, String.valueOf(getVersion()));
    }

    public String getFirstMethod() {
        return mFirstMethod.get();
    }

    /**
     * Tracks built-in plugins during startup. isIniting stays true until finish() runs, and until
     * then every helper's isLoaded returns false.
     */
    public static class Buildin {
        private boolean mIniting = true;
        private List<String> mBuildinPluginList = new ArrayList<>();
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public synchronized boolean isIniting() {
            return mIniting;
        }

        public synchronized void add(String packageName) {
            mBuildinPluginList.add(packageName);
        }

        public synchronized void finish() {
            // Clearing the flag first means that when the posted notifications run, isLoaded on
            // those helpers can already return true.
            mIniting = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Iterates the list as it stands when the posted task runs. get() creates a
                    // helper for any package that has none yet.
                    for (String packageName : mBuildinPluginList) {
                        get(packageName).notifyOnComplete();
                    }
                }
            });

        }
    }
}
