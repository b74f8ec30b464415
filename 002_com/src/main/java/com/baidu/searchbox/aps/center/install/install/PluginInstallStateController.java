/*
 * Entry point for start, pause and cancel requests on a plugin package. Each request first makes
 * sure PluginInstallStateGroupManager holds a PluginInstallStateManager and initialized
 * PluginInstallParams for the package. Then, under that manager's action lock, it may switch a
 * cached silent setting to manual based on the current state, caches the callback, and sends the
 * matching external action to PluginInstallAction. Holding the lock keeps one request's parameter
 * update, callback registration and action send from interleaving with another locked request for
 * the same package.
 */
package com.baidu.searchbox.aps.center.install.install;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallOption;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallAction;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateGroupManager;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallStateManager;
import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginPauseType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;

public class PluginInstallStateController {

    private static final String TAG = "PInstallStateC";
    private Context mAppContext = null;
    private static PluginInstallStateController sInstance = null;

    /**
     * Double-checked lazy creation; only the first context passed is kept.
     */
    public static PluginInstallStateController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginInstallStateController.class) {
                if (sInstance == null) {
                    sInstance = new PluginInstallStateController(context);
                }
            }
        }

        return sInstance;
    }

    private PluginInstallStateController(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Synchronized on the controller so that two concurrent first requests for a package cannot
     * each create and register their own manager. A new manager gets params copied from option and
     * marked inited, and the params are stored before the manager, so any manager registered here
     * already has params in the cache.
     */
    private synchronized PluginInstallStateManager createManagerIfNeed(String packageName, PluginInstallOption option) {
        PluginInstallStateManager installManager = PluginInstallStateGroupManager.getInstance(mAppContext).getPluginInstallStateManager(packageName);
        if (installManager == null) {
            installManager = new PluginInstallStateManager(mAppContext, packageName);

            // 缓存安装配置
            PluginInstallParams params = new PluginInstallParams(packageName);
            params.needVersion = option.needVersion;
            params.cancelType = option.cancelType;
            params.resumeType = option.resumeType;
            params.pauseType = option.pauseType;
            params.downloadType = option.downloadType;
            params.installType = option.installType;
            params.isSilent = option.isSilent;
            params.setInited();

            PluginInstallStateGroupManager.getInstance(mAppContext).addInstallParams(packageName, params);
            PluginInstallStateGroupManager.getInstance(mAppContext).addInstallStateManager(packageName, installManager);
        } else {
            // 已有的安装参数
            PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
            if (params == null) {
                throw new RuntimeException("Install parameters in cache can not be empty!");
            }

            if (!params.hasInited()) {
                // 设置安装参数
                params.needVersion = option.needVersion;
                params.cancelType = option.cancelType;
                params.resumeType = option.resumeType;
                params.pauseType = option.pauseType;
                params.downloadType = option.downloadType;
                params.installType = option.installType;
                params.isSilent = option.isSilent;
                params.setInited();
            }
        }
        return installManager;
    }

    /**
     * 重设静默恢复为手动恢复
     * @param packageName
     * @param option
     * @param currentStateCode
     */
    private void updateStartInstallOptionIfNeed(String packageName, PluginInstallOption option, int currentStateCode) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "updateStartInstallOptionIfNeed: packageName=" + packageName
                    + ", currentStateCode=" + currentStateCode);
        }
        // params is not null here, because createManagerIfNeed stored or verified it before the
        // caller took the lock.
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);

        // Only state code 3 combined with MANUAL_RESUME_PLUGIN overwrites resumeType. Any other
        // state or resume type leaves the cached value, so this method only ever writes the manual
        // type.
        switch (currentStateCode) {
            case 3:
                if (option.resumeType == PluginResumeType.MANUAL_RESUME_PLUGIN) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "updateStartInstallOptionIfNeed: option.resumeType == MANUAL_RESUME_PLUGIN");
                    }
                    params.resumeType = option.resumeType;
                }
                break;
        }
    }

    /**
     * 重设静默暂停为手动暂停
     * @param packageName
     * @param option
     * @param currentStateCode
     */
    private void updatePauseInstallOptionIfNeed(String packageName, PluginInstallOption option, int currentStateCode) {
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        // Only state code 2 with MANUAL_PAUSE_PLUGIN overwrites pauseType; for example, a manual
        // pause in state 3 changes nothing.
        switch (currentStateCode) {
            case 2:
                if (option.pauseType == PluginPauseType.MANUAL_PAUSE_PLUGIN) {
                    params.pauseType = option.pauseType;
                }
                break;
        }
    }

    /**
     * 重设静默取消为手动取消
     * @param packageName
     * @param option
     * @param currentStateCode
     */
    private void updateCancelInstallOptionIfNeed(String packageName, PluginInstallOption option, int currentStateCode) {
        PluginInstallParams params = PluginInstallStateGroupManager.getInstance(mAppContext).getInstallParams(packageName);
        // State codes 2 and 3 both let a manual cancel overwrite cancelType; other states keep the
        // cached value.
        switch (currentStateCode) {
            case 2:
            case 3:
                if (option.cancelType == PluginCancelType.MANUAL_CANCEL_PLUGIN) {
                    params.cancelType = option.cancelType;
                }
                break;
        }
    }

    /**
     * 启动安装接口
     * 启动安装时，如果传入的恢复模式为手动恢复，则恢复下载设置为手动恢复
     * @param packageName
     * @param option
     * @param callback
     */
    public void startInstall(String packageName, final PluginInstallOption option, PluginInstallCallback callback) {
        // The manager is fetched before locking because the lock object belongs to it; the
        // WithoutLock helpers expect this lock to be held already.
        final PluginInstallStateManager installStateManager = createManagerIfNeed(packageName, option);
        synchronized (installStateManager.getActionLock()) {
            startInstallWithoutLock(installStateManager, packageName, option, callback);
        }
    }

    private void startInstallWithoutLock(PluginInstallStateManager installStateManager, String packageName, final PluginInstallOption option, PluginInstallCallback callback) {
        updateStartInstallOptionIfNeed(packageName, option, installStateManager.getCurState());

        // 缓存安装回调
        if (callback != null) {
            // A null callback is not registered, but the action is still sent. It is sent last,
            // after params and callback are cached, while the caller holds the action lock.
            PluginInstallStateGroupManager.getInstance(mAppContext).addInstallCallback(packageName, callback);
        }

        // 发送消息执行启动安装操作
        PluginInstallAction.getInstance(mAppContext).sendExternalInstallActionWithoutLock(packageName, installStateManager);
    }

    /**
     * 启动暂停接口
     * @param packageName
     * @param option
     * @param callback
     */
    public void pauseInstall(String packageName, PluginInstallOption option, PluginInstallCallback callback) {
        final PluginInstallStateManager installStateManager = createManagerIfNeed(packageName, option);
        synchronized (installStateManager.getActionLock()) {
            pauseInstallWithoutLock(installStateManager, packageName, option, callback);
        }
    }

    private void pauseInstallWithoutLock(PluginInstallStateManager installStateManager, final String packageName, final PluginInstallOption option, PluginInstallCallback callback) {
        // The current state is read while the action lock is held, so no other locked request for
        // this package can change it before the pause action is sent.
        updatePauseInstallOptionIfNeed(packageName, option, installStateManager.getCurState());

        // 缓存安装回调
        if (callback != null) {
            PluginInstallStateGroupManager.getInstance(mAppContext).addInstallCallback(packageName, callback);
        }

        // 发送消息执行暂停操作
        PluginInstallAction.getInstance(mAppContext).sendExternalPauseActionWithoutLock(packageName, installStateManager);
    }

    /**
     * 取消下载接口
     * 为手动取消时，下载的情况为静默模式，则变更为手动模式
     * @param packageName
     * @param option
     * @param callback
     */
    public void cancelInstall(String packageName, PluginInstallOption option, PluginInstallCallback callback) {
        final PluginInstallStateManager installStateManager = createManagerIfNeed(packageName, option);
        synchronized (installStateManager.getActionLock()) {
            cancelInstallWithoutLock(installStateManager, packageName, option, callback);
        }
    }

    private void cancelInstallWithoutLock(PluginInstallStateManager installStateManager, String packageName, final PluginInstallOption option, PluginInstallCallback callback) {
        // Uses the same lock and order as start and pause; unlike pause, it also upgrades params
        // in state 3.
        updateCancelInstallOptionIfNeed(packageName, option, installStateManager.getCurState());

        // 缓存安装回调
        if (callback != null) {
            PluginInstallStateGroupManager.getInstance(mAppContext).addInstallCallback(packageName, callback);
        }

        // 发送消息执行取消操作
        PluginInstallAction.getInstance(mAppContext).sendExternalCancelActionWithoutLock(packageName, installStateManager);
    }
}
