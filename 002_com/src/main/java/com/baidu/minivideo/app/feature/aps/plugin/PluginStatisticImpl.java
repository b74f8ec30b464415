/*
 * Receives plugin lifecycle statistics callbacks, logs each one under the APS|Stat tag, and passes
 * some of them on to timing and runtime helpers. Download start is always recorded.
 * Check-download, download, install, invoke and uninstall events are passed on only for specific
 * codes, and the two speed callbacks are only logged. Each method returns true.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.minivideo.app.feature.aps.ApsPluginRuntimeHelper;
import com.baidu.minivideo.app.feature.aps.ApsTimeCalculateHelper;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.searchbox.aps.base.callback.StatisticCallback;

public class PluginStatisticImpl implements StatisticCallback {

    public static final String TAG = "APS|Stat";

    /**
     * The message is built with String.format before Log.i is called, so the string is created
     * even when info logging is filtered out.
     */
    private void log(String format, Object... params) {
        Log.i(TAG, String.format(format, params));
    }

    @Override
    public boolean addCheckDownloadApkStatisticInHost(Context context, int errorCode, String packageName, long elapsedTime, String currentVersion, long requestDownloadVersion) {
        log("CheckDownloadApk(%s,%s,%s,%s)", packageName, elapsedTime, currentVersion, currentVersion);
        // Records an install start only when errorCode is 0 and the elapsed time is positive. Note
        // that the download and install callbacks treat 1 as their success code.
        if (errorCode == 0 && elapsedTime > 0) {
            ApsTimeCalculateHelper.getInstance().recordInstallStart(packageName, elapsedTime);
        }
        return true;
    }

    @Override
    public boolean addDownloadStartStatisticInHost(Context context, int errorCode, String packageName, long elapsedTime) {
        log("DownloadStart(%s,%s,%s)", packageName, elapsedTime, errorCode);
        ApsTimeCalculateHelper.getInstance().recordDownloadStart(packageName, elapsedTime);
        return true;
    }

    @Override
    public boolean addDownloadStatisticInHost(Context context, int errorCode, String packageName, long elapsedTime, String version) {
        log("Download(%s,%s,%s)", packageName, elapsedTime, errorCode);
        // Only an errorCode of 1 records a download success time; any other code is just logged.
        if (errorCode == 1) {
            ApsTimeCalculateHelper.getInstance().recordDownloadSucceed(packageName, elapsedTime);
        }
        return true;
    }

    @Override
    public boolean addInvokePluginSpeedStatisticInHost(Context context, long time, String packageName, String action, String from,
                                                       boolean hasInstall, int targetInstalledVersion, long durationInMillisecond) {
        log("InvokePluginSpeed(%s,%s,%s)", packageName, durationInMillisecond, action);
        return true;
    }

    @Override
    public boolean addInstallStatisticInHost(Context context, int errorCode, String packageName, String version, long elapsedTime) {
        log("Install(%s,%s,%s,%s)", packageName, elapsedTime, errorCode, version);
        if (errorCode == 1) {
            ApsTimeCalculateHelper.getInstance().recordInstallSucceed(packageName, elapsedTime);
        } else if (errorCode == 3){
            if ("com.baidu.capture".equals(packageName)) {
                CapturePluginHelper.getInstance().saveDownloadSucceedVersion(elapsedTime);
            }
        }
        return true;
    }

    @Override
    public boolean addInvokePluginStatisticInHost(Context context, int callType, String packageName, String action, String from,
                                                  int priority, Object[] responses, boolean isLaunchNew, long elapsedTime) {
        log("InvokePlugin(%s,%s,%s,%s)", packageName, elapsedTime, action, callType);
        // Notifies the runtime helper only for callType 0 with a non-empty package name. Other
        // call types are just logged.
        if (callType == 0 && !TextUtils.isEmpty(packageName)) {
            ApsPluginRuntimeHelper.getInstance().onPluginInvoke(packageName);
        }
        return true;
    }

    @Override
    public boolean addUninstallStatisticInHost(Context context, int errorCode, String packageName, long elapseTime) {
        log("Uninstall(%s,%s,%s)", packageName, elapseTime, errorCode);
        // Only successful uninstalls, with code 1 and a non-empty package name, reach the runtime
        // helper.
        if (errorCode == 1 && !TextUtils.isEmpty(packageName)) {
            ApsPluginRuntimeHelper.getInstance().onPluginUninstall(packageName);
        }
        return true;
    }

    @Override
    public boolean addInstallPluginSpeedStatisticInHost(String packageName, String aspect, String from, long duration, boolean isMainProcessInstall, boolean b2) {
        log("InstallPluginSpeed(%s,%s,%s)", from, duration, packageName);
        return true;
    }

}
