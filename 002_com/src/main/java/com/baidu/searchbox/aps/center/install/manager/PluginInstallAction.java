/*
 * Drives each plugin's install flow as a state machine keyed by package name. It moves the
 * per-package state (1 when a flow starts or ends, 2 before a download, 3 on pause, 4 after a
 * download, 5 on errors), calls the download and install managers, and reports outcomes through
 * notifyInstallResult. External install, pause and cancel requests enter through the
 * sendExternal...WithoutLock methods, which dispatch on the current state; the download and
 * install result codes then route control to the execute... handlers. Per-package data lives
 * outside this class: PluginInstallParams (retry count, download type, pause type) and a cached
 * InstallStateInfo whose checkNetState, needRestart and hasDownload flags let a later executeInit
 * skip the fetch. Failed downloads are retried until retryCount reaches 3, after a delay that
 * doubles each time except for front installs, before caches are reset and an error is reported.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.download.PluginDownloadManager;
import com.baidu.searchbox.aps.center.install.install.PluginInstallProcessManager;
import com.baidu.searchbox.aps.center.install.type.PluginDownloadType;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import com.baidu.searchbox.aps.center.install.type.PluginPauseType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.download.DownloadManager;

public final class PluginInstallAction {

    private static final String TAG = "PluginInstallAction";

    /**
     * Holds the application context taken in the constructor, so the singleton keeps no reference
     * to a shorter-lived context such as an Activity.
     */
    private Context mAppContext;

    private static PluginInstallAction sInstance;

    private PluginInstallAction(final Context context) {
        super();
        mAppContext = context.getApplicationContext();
    }

    /**
     * Creates the instance lazily on the first call, with double-checked locking on the class; the
     * context passed on later calls is ignored because the first one is kept.
     */
    public static PluginInstallAction getInstance(Context context) {
        if (null == sInstance) {
            synchronized (PluginInstallAction.class) {
                if (null == sInstance) {
                    sInstance = new PluginInstallAction(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Changes the state through the per-package state manager; when no manager exists for the
     * package the call does nothing and the caller carries on with its remaining steps.
     */
    private void changeStateTo(String packageName, int state) {
        PluginInstallStateManager manager = PluginInstallStateGroupManager.getInstance(mAppContext).getPluginInstallStateManager(packageName);
        if (null != manager) {
            manager.changeStateTo(state);
        }
    }

    /**
     * Marks state 2 before asking the download manager to start, then routes the returned code
     * through handleDownloadResult, which may go on synchronously into the success, pause or error
     * handlers.
     */
    private void executeStartDownload(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeStartDownload: packageName=" + packageName);
        }
        changeStateTo(packageName, 2);
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        int result = PluginDownloadManager.getInstance(mAppContext).downloadPlugin(packageName, params);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeStartDownload: downloadPlugin result is " + result);
        }
        handleDownloadResult(packageName, result);
    }

    /**
     * Runs after a download finishes, or directly from executeStartInstall and executeInit when
     * the file is already present: it marks state 4, closes the download timing span, opens the
     * install span and installs with the current params.
     */
    public void executeDownloadSuccess(String packageName) {
        changeStateTo(packageName, 4);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("end_part", "plugin_download", packageName);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("start_part", "plugin_install", packageName);
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        int result = PluginInstallProcessManager.getInstance(mAppContext).installPlugin(packageName, params);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeDownloadSuccess: install result is " + result);
        }
        // Install result 1 leaves the state untouched, -1 asks for a restart, and -6 finishes the
        // install. Every other code is an install error.
        switch (result) {
            case 1:
                break;
            case -1:
                executeNeedRestart(packageName);
                break;
            case -6:
                executeInstallOver(packageName);
                break;
            default:
                executeInstallError(packageName);
                break;
        }
    }

    /**
     * Enters the install step without a download; every step, including the state 4 change and the
     * timing records, is shared with executeDownloadSuccess.
     */
    public void executeStartInstall(String packageName) {
        executeDownloadSuccess(packageName);
    }

    /**
     * Completes a successful install: state returns to 1, the database marks the plugin installed,
     * a cached download's patch data is cleared, the per-package install state is dropped and
     * result 1 is sent.
     */
    public void executeInstallOver(String packageName) {
        changeStateTo(packageName, 1);
        PluginDBManager.getInstance(mAppContext).handleInstalled(packageName);
        // The download info is read before clearInstall so the final statistic can still tell
        // whether the finished flow used download type 2; with no cached info hasIncreWorked is
        // false.
        PluginDownloadManager.DownloadInfo downloadInfo = PluginDownloadManager.getInstance(mAppContext).getCacheDownloadInfo(packageName);
        if (null != downloadInfo) {
            PluginDownloadManager.getInstance(mAppContext).clearPatchDownload(downloadInfo);
        }
        PluginInstallStateGroupManager.getInstance(mAppContext).clearInstall(packageName);
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 1, null);
        boolean isWifi = CommonUtils.isWifiNetworkConnected(mAppContext);
        boolean hasIncreWorked = (downloadInfo != null) && (downloadInfo.downloadType == 2);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("end_part", "plugin_install", packageName);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("end_flow", packageName, isWifi, hasIncreWorked);
    }

    /**
     * A download failure marks state 5 and then goes through the retry logic, exactly as
     * executeDownloadError does.
     */
    public void executeDownloadFail(String packageName) {
        changeStateTo(packageName, 5);
        handleErrorOverRetry(packageName);
    }

    public void executeDownloadPauseNet(String packageName) {
        handleDownloadPause(packageName, PluginPauseType.AUTO_PAUSE_PLUGIN);
    }

    public void executeResumeDownload(String packageName) {
        executeStartDownload(packageName);
    }

    public void executeDownloadPauseManual(String packageName) {
        handleDownloadPause(packageName, PluginPauseType.MANUAL_PAUSE_PLUGIN);
    }

    /**
     * Shared by network and manual pauses: it marks state 3, records the pause kind, sets the
     * resume type to automatic and pauses the transfer by its URL. With no cached download info
     * there is no URL to pause, so the flow ends as an error instead.
     */
    private void handleDownloadPause(String packageName, PluginPauseType pauseType) {
        changeStateTo(packageName, 3);
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        params.pauseType = pauseType;
        params.resumeType = PluginResumeType.AUTO_RESUME_PLUGIN;
        PluginDownloadManager.DownloadInfo info = PluginDownloadManager.getInstance(mAppContext).getCacheDownloadInfo(packageName);
        if (null == info) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleDownloadPause: info == null");
            }
            executeDownloadPauseError(packageName);
        } else {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleDownloadPause: info.downloadUrl=" + info.downloadUrl);
            }
            DownloadManager.getInstance(mAppContext).pauseDownload(info.downloadUrl);
        }
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    public void executeDownloadError(String packageName) {
        changeStateTo(packageName, 5);
        handleErrorOverRetry(packageName);
    }

    /**
     * Ends the flow as an error at once with no retry; handleDownloadResult uses it for the codes
     * it treats as final.
     */
    public void executeDownloadErrorWithoutRetry(String packageName) {
        handleErrorOver(packageName);
    }

    /**
     * A pause with no cached download ends the same way as a download error without retry.
     */
    public void executeDownloadPauseError(String packageName) {
        handleErrorOver(packageName);
    }

    /**
     * Chooses how an install failure ends: a plugin waiting for restart ends as an error, one
     * whose params say nothing was downloaded goes through executeHasDownloadOver, which saves
     * hasDownload for a later install, and any other case retries the download.
     */
    public void executeInstallError(String packageName) {
        changeStateTo(packageName, 5);
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeInstallError: packageParams.needRestart="
                    + params.needRestart + "packageParams.hasDownload=" + params.hasDownload);
        }
        if (params.needRestart) {
            handleErrorOver(packageName);
        } else if (!params.hasDownload) {
            handleInstallErrorOver(packageName); // do not retry download again
        } else {
            handleErrorOverRetry(packageName);
        }
    }

    private void handleInstallErrorOver(String packageName) {
        executeHasDownloadOver(packageName);
    }

    /**
     * Records a final download statistic (code 5) with the retry count and the download and
     * install types when params exist, then ends as an error carrying extraInfo. It is reached on
     * fetch errors, missing download URLs and the Wi-Fi check in the retry path (status 101).
     */
    public void executeInitError(String packageName, int... extraInfo) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeInitError: packageName=" + packageName + "; parsedParams=" + parseErrorOverExtraInfo(extraInfo));
        }
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        if (null != params) {
            PluginStatisticManager.getInstance(mAppContext).addDownloadStatistic(5, packageName, "Download Fail Finally With Retry: " + params.retryCount + " | Download Type: " + params.downloadType + " | Install Type: " + params.installType + " | Init Error!");
        }
        handleErrorOver(packageName, extraInfo);
    }

    /**
     * Falls back from a failed incremental install: the params switch to a full download and a new
     * download starts without changing retryCount, its result handled like any other download.
     */
    public void executeIncrementalInstallFail(String packageName) {
        changeStateTo(packageName, 2);
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        params.downloadType = PluginDownloadType.FULL_DOWNLOAD_PLUGIN;
        int result = PluginDownloadManager.getInstance(mAppContext).downloadPlugin(packageName, params);
        handleDownloadResult(packageName, result);
    }

    /**
     * Starts or resumes a flow. State 1 and the start timing spans are recorded before params are
     * read, so a null params still leaves those records. checkNetState values other than 1 and 3
     * end the call after the statistics.
     */
    public void executeInit(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeInit: packageName=" + packageName);
        }
        changeStateTo(packageName, 1);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("start_flow", packageName);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("start_part", "plugin_download", packageName);
        final PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        if (null == params) {
            return;
        }
        // A cached InstallStateInfo for the same package overrides the three flags, so a flow
        // stopped by executeHasDownloadOver, executeNeedRestart or handleInstallStart resumes at
        // the step it saved instead of checking again.
        if (params.checkNetState == 1) {
            PluginInstallStateGroupManager.InstallStateInfo info = PluginInstallStateGroupManager.getInstance(mAppContext).getCacheInstallStateInfo(packageName);
            if (null != info && TextUtils.equals(info.packageName, packageName)) {
                params.checkNetState = info.checkNetState;
                params.needRestart = info.needRestart;
                params.hasDownload = info.hasDownload;
            }
        }
        // Tested again because the cache above may have just changed checkNetState to 3.
        if (params.checkNetState == 1) {
            long installVersion = PluginCache.getInstance(packageName).getInstallVersion(mAppContext);
            boolean isInstallBroken = PluginCache.getInstance(packageName).isInstallBroken(mAppContext);
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "executeInit: needVersion=" + params.needVersion + ", installVersion=" + installVersion + ", isInstallBroken=" + isInstallBroken);
            }
            // Example: needVersion 5 with installVersion 7, an intact install and the package
            // present counts as already installed; needVersion -1, or needVersion 5 with
            // installVersion 4, or a broken install goes to the fetch instead.
            if (!isInstallBroken
                    // needVersion 合法
                    && params.needVersion >= 0
                    // installVersion>=needVersion，插件至少安装过
                    && params.needVersion <= installVersion
                    // 插件必须安装了
                    && MAPackageManager.getInstance(mAppContext).isPackageInstalled(packageName)) {
                executeHasInstalled(packageName);
            } else {
                // The fetch callbacks lead to the same handlers as the local paths: success starts
                // the download, an error becomes an init error with its extra codes, and an
                // installed result reports success.
                PluginInstallFetch.getInstance().fetch(packageName, params, new PluginInstallFetch.FetchCallback() {
                    @Override
                    public void onFetchSuccess(String packageName) {
                        handleInstallStart(packageName);
                    }

                    @Override
                    public void onFetchError(String packageName, int... extraInfo) {
                        handleInstallStartError(packageName, extraInfo);
                    }

                    @Override
                    public void onHasInstalled(String packageName) {
                        executeHasInstalled(packageName);
                    }
                });
            }
        } else if (params.checkNetState == 3) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "executeInit CheckNetStateDone: params needRestart=" + params.needRestart + ", hasDownload=" + params.hasDownload);
            }
            // With checkNetState 3 the saved flags pick the step: a pending restart and an
            // existing download both go to install (executeDownloadSuccess and executeStartInstall
            // run the same code), and otherwise the download starts from handleInstallStart.
            if (params.needRestart) {
                executeDownloadSuccess(packageName);
            } else if (params.hasDownload) {
                executeStartInstall(packageName);
            } else {
                handleInstallStart(packageName);
            }
        }
    }

    /**
     * Removes the cached download record and returns it, possibly null, so callers can still
     * cancel the transfer by its URL after the cache is gone.
     */
    private PluginDownloadManager.DownloadInfo clearDownloadInfoCache(String packageName) {
        PluginDownloadManager.DownloadInfo info = PluginDownloadManager.getInstance(mAppContext).getCacheDownloadInfo(packageName);
        if (null != info) {
            PluginDownloadManager.getInstance(mAppContext).clearDownload(info);
        }
        return info;
    }

    /**
     * Drops per-package progress in order: the database reset, the download cache, then the
     * install state; the removed download info is returned for the caller to cancel.
     */
    private PluginDownloadManager.DownloadInfo resetCache(String packageName) {
        PluginDBManager.getInstance(mAppContext).handleReset(packageName);
        PluginDownloadManager.DownloadInfo info = clearDownloadInfoCache(packageName);
        PluginInstallStateGroupManager.getInstance(mAppContext).clearInstall(packageName);
        return info;
    }

    /**
     * Cancels a flow: logs code 4 in both the download and install statistics, resets the caches,
     * cancels the transfer when a URL was cached, and reports result 4.
     */
    public void executeCancelDownload(String packageName) {
        changeStateTo(packageName, 1);
        PluginStatisticManager.getInstance(mAppContext).addDownloadStatistic(4, packageName, "Cancel Install!");
        PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(4, packageName, "Cancel Install!");
        PluginDownloadManager.DownloadInfo info = resetCache(packageName);
        if (null != info) {
            DownloadManager.getInstance(mAppContext).cancelDownload(info.downloadUrl);
        }
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 4, null);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    /**
     * Final error path: state returns to 1, every cache is reset and result 2 is reported with the
     * first extraInfo code, or null when none is given.
     */
    public void executeErrorOver(String packageName, int... extraInfo) {
        changeStateTo(packageName, 1);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeErrorOver: packageName=" + packageName + "; parsedParams=" + parseErrorOverExtraInfo(extraInfo));
        }
        resetCache(packageName);
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 2, parseErrorOverExtraInfo(extraInfo));
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    /**
     * Ends a flow whose retries ran out. The statistic code is 22 for silent installs and 21 for
     * other types; unlike executeErrorOver it does not change the state, so the state its caller
     * last set stays.
     */
    public void executeDownloadFailedOver(String packageName, int... extraInfo) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeErrorOver: packageName=" + packageName + "; parsedParams=" + parseErrorOverExtraInfo(extraInfo));
        }
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        if (null != params) {
            PluginStatisticManager.getInstance(mAppContext).addDownloadStatistic(params.installType == PluginInstallType.SILENT_INSTALL_PLUGIN ? 22 : 21, packageName, "Download Fail Finally With Retry: " + params.retryCount + " | Download Type: " + params.downloadType + " | Download Fail Reason : Retry Times is Maximum");
        }
        resetCache(packageName);
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 2, parseErrorOverExtraInfo(extraInfo));
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    /**
     * Builds the callback's extra-info string from the first value only: 105 gives an ExtraInfo
     * with statusCode 105, and any further values are ignored. Null or no values give null.
     */
    private String parseErrorOverExtraInfo(int... extraInfo) {
        if (null != extraInfo && extraInfo.length != 0) {
            PluginInstallCallback.ExtraInfo info = new PluginInstallCallback.ExtraInfo();
            info.statusCode = extraInfo[0];
            return info.toString();
        } else {
            return null;
        }
    }

    /**
     * Reports an already installed plugin as success (result 1) with status code 201, after
     * resetting every cache.
     */
    public void executeHasInstalled(String packageName) {
        changeStateTo(packageName, 1);
        resetCache(packageName);
        PluginInstallCallback.ExtraInfo info = new PluginInstallCallback.ExtraInfo();
        info.statusCode = 201;
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 1, info.toString());
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    /**
     * Stops the flow but remembers the download: the saved InstallStateInfo (checkNetState 3,
     * hasDownload true) lets a later executeInit go straight to install. The params are reset but
     * the caches are not, and result 2 is reported.
     */
    public void executeHasDownloadOver(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeHasDownloadOver: packageName=" + packageName);
        }
        changeStateTo(packageName, 1);
        PluginInstallStateGroupManager.InstallStateInfo info = new PluginInstallStateGroupManager.InstallStateInfo();
        info.packageName = packageName;
        info.checkNetState = 3;
        info.needRestart = false;
        info.hasDownload = true;
        info.autoPause = false;
        PluginInstallStateGroupManager.getInstance(mAppContext).saveCacheInstallStateInfo(packageName, info);
        PluginInstallStateGroupManager.getInstance(mAppContext).resetPluginInstallParams(packageName);
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 2, null);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    /**
     * Restarts the flow from scratch: the caches are reset and any running transfer is cancelled
     * before executeInit runs again.
     */
    public void executeFrontManualInstall(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeFrontManualInstall: packageName=" + packageName);
        }
        changeStateTo(packageName, 1);
        PluginDownloadManager.DownloadInfo info = resetCache(packageName);
        if (null != info) {
            DownloadManager.getInstance(mAppContext).cancelDownload(info.downloadUrl);
        }
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
        executeInit(packageName);
    }

    /**
     * Saves needRestart and hasDownload so a later executeInit goes straight back to the install
     * step, records install code 3 and reports result 3; params and caches are kept.
     */
    public void executeNeedRestart(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "executeNeedRestart: packageName=" + packageName);
        }
        changeStateTo(packageName, 1);
        PluginInstallStateGroupManager.InstallStateInfo info = new PluginInstallStateGroupManager.InstallStateInfo();
        info.packageName = packageName;
        info.checkNetState = 3;
        info.needRestart = true;
        info.hasDownload = true;
        info.autoPause = false;
        PluginInstallStateGroupManager.getInstance(mAppContext).saveCacheInstallStateInfo(packageName, info);
        PluginStatisticManager.getInstance(mAppContext).addInstallStatistic(3, packageName, "Plugin Need Restart!");
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyInstallResult(packageName, 3, null);
        PluginStatisticManager.getInstance(mAppContext).addPluginInstallSpeedStatistic("cancel_flow", packageName);
    }

    /**
     * Saves a checkpoint with checkNetState 3 and nothing downloaded, marks the start in the
     * database, then downloads only when the plugin group has a download entry with a non-empty
     * URL; otherwise it ends as an init error.
     */
    private void handleInstallStart(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleInstallStart: packageName=" + packageName);
        }
        PluginInstallStateGroupManager.InstallStateInfo info = new PluginInstallStateGroupManager.InstallStateInfo();
        info.packageName = packageName;
        info.checkNetState = 3;
        info.needRestart = false;
        info.hasDownload = false;
        info.autoPause = false;
        PluginInstallStateGroupManager.getInstance(mAppContext).saveCacheInstallStateInfo(packageName, info);
        PluginDBManager.getInstance(mAppContext).handleInstallStart(packageName);
        PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        if (group.downloadPlugin == null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleInstallStart: db download plugin == null");
            }
            handleInstallStartError(packageName);
        } else if (TextUtils.isEmpty(group.downloadPlugin.downloadUrl)) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleInstallStart: no download url");
            }
            handleInstallStartError(packageName);
        } else {
            executeStartDownload(packageName);
        }
    }

    private void handleInstallStartError(String packageName, int... extraInfo) {
        executeInitError(packageName, extraInfo);
    }

    /**
     * Sets the pause type back to automatic, so the next -5 result counts as a network pause
     * unless pauseType is changed before it.
     */
    private void resetInstallParamsPauseType(String packageName) {
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        params.pauseType = PluginPauseType.AUTO_PAUSE_PLUGIN;
    }

    /**
     * Maps the download manager's code: -1, -3, -4 and -6 end without retry, -5 pauses according
     * to the stored pause type, 1 does nothing more, 2 goes on to install, and any other code
     * errors with retry. Each branch except -5 resets the pause type first, so one download's
     * pause type does not carry into the next.
     */
    private void handleDownloadResult(String packageName, int result) {
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        switch (result) {
            case -6:
                //fall through
            case -4:
                //fall through
            case -3:
                //fall through
            case -1:
                resetInstallParamsPauseType(packageName);
                executeDownloadErrorWithoutRetry(packageName);
                break;
            case -5:
                if (params.pauseType == PluginPauseType.AUTO_PAUSE_PLUGIN) {
                    executeDownloadPauseNet(packageName);
                } else {
                    executeDownloadPauseManual(packageName);
                }
                break;
            case 1:
                resetInstallParamsPauseType(packageName);
                break;
            case 2:
                resetInstallParamsPauseType(packageName);
                executeDownloadSuccess(packageName);
                break;
            default:
                resetInstallParamsPauseType(packageName);
                executeDownloadError(packageName);
                break;
        }
    }

    /**
     * Exponential backoff in milliseconds, 30 s times 2^retryCount: counts 0, 1, 2 and 3 give
     * 30000, 60000, 120000 and 240000. A negative count makes the power less than 1, which the
     * cast turns into 0.
     */
    private long getWaitTimeExp(int retryCount) {
        return 30 * (long) Math.pow(2, retryCount) * 1000;
    }

    private long getDelayTime(PluginInstallParams pluginParams) {
        // Caps the wait at ten minutes; the cap first applies at retryCount 5, where the raw value
        // is 960000.
        final long MAX_WAIT_TIME = 600 * 1000;
        long toWait = Math.min(getWaitTimeExp(pluginParams.retryCount), MAX_WAIT_TIME);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "delayTime:" + toWait);
        }
        return toWait;
    }

    /**
     * Front installs retry at once; other install types retry on the UI thread after getDelayTime,
     * computed from the count before handleErrorOverRetryAction increments it. The params object
     * is captured, so the delayed run sees whatever that object holds when it fires.
     */
    private void handleErrorOverRetry(final String packageName) {
        final PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleErrorOverRetry--" + packageName+" download type : "+params.downloadType+"install type : "+params.installType);
        }
        if (params.installType == PluginInstallType.FRONT_INSTALL_PLUGIN) {
            handleErrorOverRetryAction(packageName, params);
        } else {
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleErrorOverRetryAction(packageName, params);
                }
            }, getDelayTime(params));
        }
    }

    /**
     * Runs one retry step. Without Wi-Fi it ends as an init error with status 101. Otherwise a
     * count outside 0 to 2 ends with status 105; else the count rises and the type steps down:
     * full becomes retry (URL and host needed), patch becomes full (URL needed), and other types
     * keep their type.
     */
    private void handleErrorOverRetryAction(String packageName, PluginInstallParams params) {
        if (!CommonUtils.isWifiNetworkConnected(mAppContext)) {
          executeInitError(packageName, 101);
          return;
        }

        // Trace from a full download at count 0: the first failure sets count 1 and the retry
        // type, the next two take the last branch to counts 2 and 3, and the fourth sees 3 and
        // gives up; for non-front installs the waits before these steps are 30, 60, 120 and 240
        // seconds.
        if (params.downloadType == PluginDownloadType.FULL_DOWNLOAD_PLUGIN) {
            if (params.retryCount >= 3 || params.retryCount < 0) {
                executeDownloadFailedOver(packageName, 105);
            } else {
                ++params.retryCount;
                params.downloadType = PluginDownloadType.RETRY_DOWNLOAD_PLUGIN;
                PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
                // A missing URL, or below one without a host, ends the flow through
                // executeErrorOver with no extra status code.
                if (group.downloadPlugin == null || TextUtils.isEmpty(group.downloadPlugin.downloadUrl)) {
                    executeErrorOver(packageName);
                } else {
                    String host = PluginDownloadManager.getHost(group.downloadPlugin.downloadUrl);
                    if (TextUtils.isEmpty(host)) {
                        executeErrorOver(packageName);
                    } else {
                        executeStartDownload(packageName);
                    }
                }
            }
        } else if (params.downloadType == PluginDownloadType.PATCH_DOWNLOAD_PLUGIN) {
            if (params.retryCount >= 3 || params.retryCount < 0) {
                executeDownloadFailedOver(packageName, 105);
            } else {
                ++params.retryCount;
                params.downloadType = PluginDownloadType.FULL_DOWNLOAD_PLUGIN;
                PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
                if (group.downloadPlugin == null || TextUtils.isEmpty(group.downloadPlugin.downloadUrl)) {
                    executeErrorOver(packageName);
                } else {
                    executeStartDownload(packageName);
                }
            }
        } else {
            if (params.retryCount >= 3 || params.retryCount < 0) {
                executeDownloadFailedOver(packageName, 105);
            } else {
                ++params.retryCount;
                executeStartDownload(packageName);
            }
        }
    }

    /**
     * Marks state 5 and then lets executeErrorOver move it to 1, so the state passes through 5
     * before the final reset.
     */
    private void handleErrorOver(String packageName, int... extraInfo) {
        changeStateTo(packageName, 5);
        executeErrorOver(packageName, extraInfo);
    }

    /**
     * Dispatches an external install request by current state: 1 starts a new flow, 2 and 5
     * restart it through executeFrontManualInstall, 3 resumes the download, and 4 or any other
     * state is ignored. The method takes no lock itself.
     */
    public void sendExternalInstallActionWithoutLock(String packageName, PluginInstallStateManager manager) {
        int curState = manager.getCurState();
        switch (curState) {
            case 1:
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "sendExternalInstallActionWithoutLock: init state!");
                }
                executeInit(packageName);
                break;
            case 2:
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "sendExternalInstallActionWithoutLock: downloading state!");
                }
                executeFrontManualInstall(packageName);
                break;
            case 3:
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "sendExternalInstallActionWithoutLock: download pause state!");
                }
                executeResumeDownload(packageName);
                break;
            case 5:
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "sendExternalInstallActionWithoutLock: unknown state!");
                }
                executeFrontManualInstall(packageName);
                break;
            default:
                break;
        }
    }

    /**
     * Only a flow in state 2 can be paused; the stored pause type picks the network or the manual
     * path.
     */
    public void sendExternalPauseActionWithoutLock(String packageName, PluginInstallStateManager manager) {
        int curState = manager.getCurState();
        switch (curState) {
            case 2:
                PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
                if (params.pauseType == PluginPauseType.AUTO_PAUSE_PLUGIN) {
                    executeDownloadPauseNet(packageName);
                } else {
                    executeDownloadPauseManual(packageName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels only from states 2 and 3; any other state ignores the request.
     */
    public void sendExternalCancelActionWithoutLock(String packageName, PluginInstallStateManager manager) {
        int curState = manager.getCurState();
        switch (curState) {
            case 2:
                executeCancelDownload(packageName);
                break;
            case 3:
                executeCancelDownload(packageName);
                break;
            default:
                break;
        }
    }
}
