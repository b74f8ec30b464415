/*
 * Declares the statistics hooks the framework reports through to the host; all are abstract, and
 * their boolean result lets the caller tell whether the host recorded the event.
 */
package com.baidu.searchbox.aps.base.callback;

import android.content.Context;

/** The host's statistics of the plug-in framework's steps; each answers whether the host took it. */
public interface StatisticCallback {
    /**
     * currentVersion arrives as text while requestDownloadVersion is a number, so the two versions
     * need not share one format.
     */
    boolean addCheckDownloadApkStatisticInHost(Context context, int errorCode, String packageName, long elapsedTime,
                                               String currentVersion, long requestDownloadVersion);

    boolean addDownloadStartStatisticInHost(Context context, int errorCode, String packageName, long elapsedTime);

    boolean addDownloadStatisticInHost(Context context, int errorCode, String packageName, long elapsedTime, String version);

    boolean addInvokePluginSpeedStatisticInHost(Context context, long time, String packageName, String action, String from,
                                                boolean hasInstall, int targetInstalledVersion, long durationInMillisecond);

    boolean addInstallStatisticInHost(Context context, int errorCode, String packageName, String version, long elapsedTime);

    boolean addInvokePluginStatisticInHost(Context context, int callType, String packageName, String action, String from,
                                           int priority, Object[] responses, boolean isLaunchNew, long elapsedTime);

    boolean addUninstallStatisticInHost(Context context, int errorCode, String packageName, long elapseTime);

    /**
     * Unlike the others this takes no Context; b2 is passed on as it stands, next to the
     * main-process flag.
     */
    boolean addInstallPluginSpeedStatisticInHost(String packageName, String aspect, String from, long duration,
                                                 boolean isMainProcessInstall, boolean b2);
}
