/*
 * Keeps process-wide state about the installed capture plugin and keeps the user agent's arsdk
 * version in step with it. Loading the class records the installed version and starts a background
 * thread. That thread watches for plugin downloads and restores the saved PluginInfo only if its
 * ver matches the installed version; otherwise it clears the saved copy and, in the main process
 * with a positive version, asks CaptureManager to initialise the plugin. Each version change
 * schedules a check that compares the user agent's arsdk number with getMinSupportArCaseVision and
 * invalidates ArsdkVersion on the main thread when they differ.
 */
package com.baidu.minivideo.plugin.capture;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import common.executor.ThreadPool;
import common.network.core.UserAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PluginCache {

    private static final String TAG = "PluginCache";
    /**
     * Stays 0 until set; setPluginVersion fires onVersionChanged only when the value differs.
     */
    public static long sInstallVersion;
    public static PluginInfo sPluginInfo;
    private static final boolean DEBUG = false;
    /**
     * Starts false when Build.BRAND is exactly "OPPO", and true otherwise.
     */
    public static boolean sRuning = !"OPPO".equals(Build.BRAND);
    /**
     * Main-looper handler, so ArsdkVersion.invalidate always runs on the main thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Group 2 captures the digits between "arsdk/" and the following whitespace; for example, "
     * arsdk/450 " yields "450".
     */
    private static final String DUMIX_VER_UA_PATTERN = "\\s(arsdk)/([0-9]*)\\s";

    static {
        // Runs before the background thread starts, so initBackground compares against the
        // installed version.
        setPluginVersion(CapturePluginHelper.getInstance().getInstalledVersion());
        new Thread() {
            @Override
            public void run() {
                super.run();
                initBackground();
            }
        }.start();
    }

    /**
     * Empty on purpose: calling it forces class loading, which runs the static block above.
     */
    public static void init() {
    }

    public static void attachReceiver() {
        PluginLoaderHelper.get("com.baidu.capture").newProgressProvider().attach(new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onFail(PluginTask task) {
            }

            // Once a download completes, plugin initialisation runs on the computation pool, and
            // the task is then detached from this listener.
            @Override
            public void onComplete(PluginTask task) {
                ThreadPool.computation().execute(new Runnable() {
                    @Override
                    public void run() {
                        CaptureManager.getInstance().initPlugin(new InvokeCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                LogUtils.d(TAG, "on InitPlugin result:" + code + " " + msg);
                            }
                        });
                    }
                });
                task.detach();
            }
        });
    }

    private static void initBackground() {
        attachReceiver();
        String json = ArSharedPreferences.getString("ugc_version", null);
        PluginInfo ver = new PluginInfo();
        if (ver.parse(json)) {
            // A parse failure or a version mismatch falls through, and the saved copy is then
            // discarded.
            if (sInstallVersion == ver.ver) {
                setPluginInfo(ver);
                return;
            }
        }
        ArSharedPreferences.putString("ugc_version", null);
        // Initialisation runs only when a version is installed and only in the main process.
        if (sInstallVersion > 0 && Application.getInstance().isMainProcess()) {
            CaptureManager.getInstance().initPlugin(new InvokeCallback() {
                @Override
                public void onResult(int code, String msg) {
                    LogUtils.d(TAG, "on InitPlugin result:" + code + " " + msg);
                }
            });
        }
    }

    public static boolean isRuning() {
        return sRuning;
    }

    public static void setRuning(boolean running) {
        sRuning = running;
    }

    private static void setPluginVersion(long installVer) {
        if (installVer != sInstallVersion) {
            sInstallVersion = installVer;
            onVersionChanged();
        }
    }

    /**
     * A positive minCaseVer from the saved info wins. Otherwise the table is used: with no info
     * and sInstallVersion 300, the result is 450.
     */
    public static int getMinSupportArCaseVision() {
        PluginInfo pinfo = sPluginInfo;
        if (pinfo != null && pinfo.minCaseVer > 0) {
            return pinfo.minCaseVer;
        }
        return DumixVersion.getDumixVersion(sInstallVersion);
    }

    /**
     * Unlike setPluginVersion, this always fires onVersionChanged, even when the version is
     * unchanged. The info is then persisted so the next start can restore it.
     */
    public static void setPluginInfo(PluginInfo pinfo) {
        if (pinfo == null) {
            return;
        }
        sPluginInfo = pinfo;
        sInstallVersion = pinfo.ver;
        onVersionChanged();
        try {
            ArSharedPreferences.putString("ugc_version", pinfo.toJson().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the regex and user-agent work off the calling thread.
     */
    protected static void onVersionChanged() {
        ThreadPool.computation().execute(new Runnable() {
            @Override
            public void run() {
                checkUerAgentArVersion();
            }
        });
    }

    /**
     * Synchronized, so overlapping checks queued by several version changes run one at a time. If
     * the user agent has no arsdk token, nothing happens. The comparison is by string: with
     * minCaseVer 450 and "arsdk/460", invalidate is posted.
     */
    private synchronized static void checkUerAgentArVersion() {
        int minCaseVer = getMinSupportArCaseVision();
        String ua = UserAgent.getUserAgent();
        Pattern pattern = Pattern.compile(DUMIX_VER_UA_PATTERN);
        Matcher matcher = pattern.matcher(ua);
        boolean find = matcher.find();
        if (find && matcher.groupCount() >= 2) {
            String ver = matcher.group(2);
            if (!String.valueOf(minCaseVer).equals(ver)) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArsdkVersion.INSTANCE.invalidate();
                    }
                });
            }
        }
    }

    public static PluginInfo getPluginInfo() {
        return sPluginInfo;
    }

}
