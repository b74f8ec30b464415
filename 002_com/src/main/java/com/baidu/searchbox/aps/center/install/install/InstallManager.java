/*
 * Public front for installing and uninstalling plugins, kept as one process-wide instance bound to
 * the application context. Install, pause, cancel and listener calls need a non-empty package name
 * and a non-null option or listener, and are then handed to PluginInstallDependenceManager; their
 * true result only means the request was passed on. Uninstall decides locally. A plugin that has
 * been opened, or one whose state code is not 2 or 3, is settled at once; otherwise
 * MAPackageManager deletes the package and its observer settles the result later. Every settled
 * uninstall for the right package goes through handleUninstallResult, which records statistics,
 * updates the database and listeners, and reports to the callback.
 */
package com.baidu.searchbox.aps.center.install.install;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.pm.IPackageDeleteObserver;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallOption;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.aps.center.install.api.PluginUninstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginUninstallOption;
import com.baidu.searchbox.aps.center.install.dependence.PluginInstallDependenceManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateChangeManager;
import com.baidu.searchbox.aps.center.install.type.PluginUninstallType;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;

/**
 * 插件安装，卸载管理器
 */
public final class InstallManager {
    private static final String TAG = "InstallManager";
    /**
     * Holds the application context taken from whatever context the first caller passes, so the
     * singleton does not keep that caller's own context.
     */
    private Context mAppContext = null;
    private static InstallManager sInstance = null;

    private InstallManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Synchronized lazy creation. Only the context from the first call is used; later context
     * arguments are ignored.
     */
    public static synchronized InstallManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstallManager(context);
        }

        return sInstance;
    }

    /**
     * 启动插件安装
     * @param packageName
     * @param option
     * @param callback
     * @return
     */
    public boolean startInstall(String packageName, PluginInstallOption option, PluginInstallCallback callback) {
        if (TextUtils.isEmpty(packageName) || option == null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "startInstall : parameters is empty or null.");
            }

            return false;
        }

        // A null callback is not rejected at this level. Returning true only means the request
        // reached the dependence manager, not that installation has begun or finished.
        PluginInstallDependenceManager.getInstance(mAppContext).handleStartInstallDependence(packageName, option, callback);
        return true;
    }

    /**
     * 暂停插件安装
     * @param packageName
     * @param option
     * @return
     */
    public boolean pauseInstall(String packageName, PluginInstallOption option) {
        if (TextUtils.isEmpty(packageName) || option == null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "pauseInstall : parameters is empty or null.");
            }

            return false;
        }

        PluginInstallDependenceManager.getInstance(mAppContext).handlePauseInstallDependence(packageName, option);
        return true;
    }

    /**
     * 取消插件安装
     * @param packageName
     * @param option
     * @return
     */
    public boolean cancelInstall(String packageName, PluginInstallOption option) {
        if (TextUtils.isEmpty(packageName) || option == null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "cancelInstall : parameters is empty or null.");
            }

            return false;
        }

        PluginInstallDependenceManager.getInstance(mAppContext).handleCancelInstallDependence(packageName, option);
        return true;
    }

    /**
     * 添加插件状态监听器
     * @param packageName
     * @param listener
     * @return
     */
    public boolean addStateChangeListener(String packageName, PluginStateChangeListener listener) {
        if (TextUtils.isEmpty(packageName) || listener == null) {
            return false;
        }
        PluginInstallDependenceManager.getInstance(mAppContext).addStateChangeListener(packageName, listener);
        return true;
    }

    /**
     * 移除插件状态监听器
     * @param packageName
     * @param listener
     * @return
     */
    public boolean removeStateChangeListener(String packageName, PluginStateChangeListener listener) {
        if (TextUtils.isEmpty(packageName) || listener == null) {
            return false;
        }

        PluginInstallDependenceManager.getInstance(mAppContext).removeStateChangeListener(packageName, listener);
        return true;
    }

    /**
     * 卸载插件
     * 检测以下条件是否满足卸载条件
     * 1.未打开过
     * 2.插件是安装状态
     *
     * 执行具体卸载动作
     *
     */
    public boolean uninstall(final String packageName, final PluginUninstallOption option, final PluginUninstallCallback callback) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "uninstallPlugin: packageName=" + packageName);
        }

        if (TextUtils.isEmpty(packageName)) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "uninstallPlugin: packageName is empty");
            }
            return false;
        }

        // 打开过
        if (PluginInvokeManager.getInstance(mAppContext).hasOpen(packageName)) {
            // An opened plugin is not deleted, but it is still settled through
            // handleUninstallResult with isNeedEncode false. Statistics, the database, listeners
            // and the callback therefore all see it as a finished uninstall, and true is returned.
            handleUninstallResult(packageName, false, option, callback);
            return true;
        }

        // Only state codes 2 and 3 fall through to real deletion. For example, code 0 never
        // reaches MAPackageManager and is settled immediately with isNeedEncode false.
        int state = PluginStateChangeManager.getInstance(mAppContext).getState(packageName, false);
        switch (state) {
            case 2:
            case 3:
                break;
            default:
                // 插件处于未安装状态，以卸载成功返回
                handleUninstallResult(packageName, false, option, callback);
                return true;
        }

        // 卸载插件
        MAPackageManager.getInstance(mAppContext).deletePackage(packageName, new IPackageDeleteObserver() {
            @Override
            public void packageDeleted(String name, int returnCode) {
                // 卸载不是当前插件
                if (!TextUtils.equals(name,packageName)) {
                    // A report naming another package gets result code 2 and skips the statistic,
                    // database and listener updates entirely.
                    notifyUninstallResult(packageName, 2, callback);
                } else {
                    // 卸载成功
                    if (returnCode == 1) {
                        // isNeedEncode is true only here, when the package itself was reported
                        // deleted with return code 1; any other return code still settles with
                        // false.
                        handleUninstallResult(packageName, true, option, callback);
                    } else {
                        handleUninstallResult(packageName, false, option, callback);
                    }
                }
            }
        });

        return true;
    }

    /**
     * Settles an uninstall in this order: statistic, database, listener notification, callback
     * with code 1, then the silent-install caches. option is read without a null check, so every
     * caller must supply one.
     */
    private void handleUninstallResult(String packageName, boolean isNeedEncode, PluginUninstallOption option, PluginUninstallCallback callback) {
        // 卸载统计
        int type = 2;
        // isManual
        if (option.uninstallType == PluginUninstallType.MANUAL_UNINSTALL_PLUGIN) {
            type = 1;
        } else if (option.uninstallType == PluginUninstallType.CLEANUP_UNINSTALL_PLUGIN) {
            type = 3;
        }
        // Statistic type: MANUAL_UNINSTALL_PLUGIN gives 1, CLEANUP_UNINSTALL_PLUGIN gives 3, and
        // any other uninstall type keeps 2.
        PluginStatisticManager.getInstance(mAppContext).addUninstallStatistic(type, packageName);

        // 更新数据库中的卸载状态
        PluginDBManager.getInstance(mAppContext).handleUninstalled(packageName, isNeedEncode);

        // 变更状态，通知监听器
        int currentStateCode = PluginStateChangeManager.getInstance(mAppContext).getState(packageName);
        // 以前的状态不是未安装
        switch(currentStateCode) {
            case 0:
            case 1:
            case 2:
            case 3:
                // The state is read after handleUninstalled has run. Only codes 0 through 3 are
                // forwarded with false; any other code sends no notification.
                PluginStateChangeManager.getInstance(mAppContext).notifyStateChanged(packageName, packageName, currentStateCode, false);
                break;
        }

        notifyUninstallResult(packageName, 1, callback);

        // save cache info
        if (option.uninstallType == PluginUninstallType.MANUAL_UNINSTALL_PLUGIN || option.uninstallType == PluginUninstallType.CLEANUP_UNINSTALL_PLUGIN) {
            // Manual and cleanup uninstalls both mark the manual-uninstall cache, and a cleanup
            // uninstall also marks the cleanup cache below, so it writes both entries.
            PluginSilentInstallManager.getInstance(mAppContext).saveCacheManualUninstall(packageName);
        }

        // save cache info
        if (option.uninstallType == PluginUninstallType.CLEANUP_UNINSTALL_PLUGIN) {
            PluginSilentInstallManager.getInstance(mAppContext).saveCacheCleanupUninstall(packageName);
        }
    }

    /**
     * Drops the report when there is no callback or no package name, so callers may pass a null
     * callback freely.
     */
    private void notifyUninstallResult(String packageName, int resultCode, PluginUninstallCallback callback) {
        if (callback == null) {
            return ;
        }
        if (TextUtils.isEmpty(packageName)) {
            return ;
        }
        callback.onResult(packageName, resultCode);
    }
}
