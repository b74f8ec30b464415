/*
 * Download callback bound to one package that turns download events into steps of the install
 * flow. Start and cancel only log in debug builds. Success first checks that a cached download
 * description exists and that the package's plugin group has a downloadPlugin; if either check
 * fails it reports an error, otherwise it records a statistic and calls executeDownloadSuccess.
 * Failure records a statistic, marks the cached download info with downloadType 3, then calls
 * executeDownloadFail. Pause and progress events go to PluginInstallStateGroupManager with the
 * byte counts and speed.
 */
package com.baidu.searchbox.aps.center.install.download;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallAction;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.download.DownloadCallback;

import java.io.File;

public class PluginDownloadBackgroundListener implements DownloadCallback {

    private static final String TAG = "PDownloadBListener";

    private Context mAppContext;
    /**
     * Every event is attributed to this package; the url arguments are used only in log output.
     */
    private String mPackageName;

    public PluginDownloadBackgroundListener(Context appContext, String packageName) {
        mAppContext = appContext.getApplicationContext();
        mPackageName = packageName;
    }

    @Override
    public void onDownloadStart(String url) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onDownloadStart: url=" + url);
        }
    }

    @Override
    public void onDownloadSuccess(String url, File file, int currentBytes, int totalBytes, int speed) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onDownloadSuccess: url=" + url);
        }
        // 下载成功, 如果不存在下载描述文件, 则提示异常
        PluginDownloadManager downloadManager = PluginDownloadManager.getInstance(mAppContext);
        PluginDownloadManager.DownloadInfo downloadInfo = downloadManager.getCacheDownloadInfo(mPackageName);
        // A missing description goes to executeDownloadError rather than the failure path, so no
        // failure statistic is written and the cached info is not touched.
        if (downloadInfo == null) {
            handleError();
            return;
        }
        // 如果当前不存在需要安装的插件, 则提示异常
        if (PluginGroupManager.getPluginGroup(mAppContext, mPackageName).downloadPlugin == null) {
            handleError();
            return;
        }
        handleSuccess();
    }

    @Override
    public void onDownloadFailed(String url, String message) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onDownloadFailed: url=" + url);
        }
        handleFail(message);
    }

    /**
     * Cancel is not passed on to the install flow.
     */
    @Override
    public void onCancel(String url) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onCancel: " + url);
        }
    }

    @Override
    public void onPause(String url, int currentBytes, int totalBytes, int speed) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onPause: url=" + url + ", currentBytes=" + currentBytes
                    + ", totalBytes=" + totalBytes + ", speed=" + speed);
        }
        // Pause is forwarded with the progress reached so far, so the pause and its byte counts
        // are reported together.
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyDownloadPause(mPackageName, currentBytes, totalBytes, speed);
    }

    @Override
    public void onDownloadUpdate(String url, int currentBytes, int totalBytes, int speed) {
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyDownloadUpdate(mPackageName, currentBytes, totalBytes, speed);
    }

    private void handleError() {
        PluginInstallAction.getInstance(mAppContext).executeDownloadError(mPackageName);
    }

    private void handleSuccess() {
        // 记录下载成功统计, 并发送下载成功消息
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(mPackageName);
        // The statistic is skipped when no install params exist, but the success action still
        // runs.
        if (params != null) {
            // The success statistic passes 1 as its first argument, while the failure path passes
            // 3.
            PluginStatisticManager.getInstance(mAppContext).addDownloadStatistic(1,
                    mPackageName, "Download Success With Retry: " + params.retryCount + " | Install Type: " + params.downloadType);
        }
        PluginInstallAction.getInstance(mAppContext).executeDownloadSuccess(mPackageName);
    }

    private void handleFail(String message) {
        // 记录下载失败统计
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(mPackageName);
        if (params != null) {
            PluginStatisticManager.getInstance(mAppContext).addDownloadStatistic(3,
                    mPackageName, "Download Fail With Retry: " + params.retryCount +
                            " | Download Type: " + params.downloadType +
                            " | Install Type: " + params.installType + " | " + message);
        }
        // 更新下载描述文件下载类型
        PluginDownloadManager.DownloadInfo downloadInfo =
                PluginDownloadManager.getInstance(mAppContext).getCacheDownloadInfo(mPackageName);
        if (downloadInfo != null) {
            // The changed info is saved back to the cache before executeDownloadFail runs, so the
            // fail action already sees downloadType 3.
            downloadInfo.downloadType = 3;
            PluginDownloadManager.getInstance(mAppContext).saveCacheDownloadInfo(mPackageName, downloadInfo);
        }
        PluginInstallAction.getInstance(mAppContext).executeDownloadFail(mPackageName);
    }

}
