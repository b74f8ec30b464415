/*
 * Holds one package's mutable install options and progress flags, shared by reference between
 * install steps that read and write its public fields directly. checkNetState moves from NONE to
 * RUNNING and then to DONE or ERROR during fetching. reset returns most fields to their defaults
 * so the object can be reused.
 */
package com.baidu.searchbox.aps.center.install.manager;

import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginDownloadType;
import com.baidu.searchbox.aps.center.install.type.PluginInstallType;
import com.baidu.searchbox.aps.center.install.type.PluginPauseType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;

public class PluginInstallParams {

    private static final String TAG = "PluginInstallParams";

    private String mPackageName = null;
    private boolean mInited = false;
    /**
     * When true, fetching skips the server request and builds plugin data from locally stored
     * records.
     */
    public boolean isSilent;
    /**
     * A value of -1 (or any negative value) means no minimum version is required.
     */
    public long needVersion = -1;
    public PluginCancelType cancelType = PluginCancelType.AUTO_CANCEL_PLUGIN;
    public PluginResumeType resumeType = PluginResumeType.AUTO_RESUME_PLUGIN;
    public PluginPauseType pauseType = PluginPauseType.AUTO_PAUSE_PLUGIN;
    public PluginDownloadType downloadType = PluginDownloadType.PATCH_DOWNLOAD_PLUGIN;
    public PluginInstallType installType = PluginInstallType.SILENT_INSTALL_PLUGIN;

    public int retryCount = 0;
    /**
     * Starts as CHECK_NET_STATE_NONE, which is 1.
     */
    public int checkNetState = 1;
    public boolean needRestart = false;
    public boolean hasDownload = false;

    public static final int CHECK_NET_STATE_NONE = 1;        // 无状态
    public static final int CHECK_NET_STATE_RUNNING = 2;     // check流程开始了
    public static final int CHECK_NET_STATE_DONE = 3;        // check流程结束，可继续下载
    public static final int CHECK_NET_STATE_ERROR = 4;       // 有错误，不能下载。

    public PluginInstallParams(String pkgName) {
        mPackageName = pkgName;
    }

    public static final int RETRY_COUNT_MAX = 3;

    public String getPackageName() {
        return mPackageName;
    }

    public boolean hasInited() {
        return mInited;
    }

    public void setInited() {
        mInited = true;
    }

    /**
     * 一些状态可以进行重置，供内部使用
     */
    public void reset() {
        // The package name, isSilent and installType are not touched by reset. Clearing mInited
        // makes hasInited return false until setInited is called again.
        needVersion = -1;
        cancelType = PluginCancelType.AUTO_CANCEL_PLUGIN;
        resumeType = PluginResumeType.AUTO_RESUME_PLUGIN;
        pauseType = PluginPauseType.AUTO_PAUSE_PLUGIN;
        downloadType = PluginDownloadType.PATCH_DOWNLOAD_PLUGIN;
        retryCount = 0;

        checkNetState = CHECK_NET_STATE_NONE;
        needRestart = false;
        hasDownload = false;
        mInited = false;
    }

    /**
     * 最长等待时间（毫秒）
     */
    public static final long MAX_WAIT_TIME = 10 * 60 * 1000L;

}
