/*
 * Decides whether a plugin install may go ahead by checking the network, getting the plugin's data
 * and validating it. fetch marks params.checkNetState as running and fails at once when offline.
 * Otherwise it tells listeners the check has started. A non-silent install then asks the server
 * for this package's record, while a silent one rebuilds the record from local group data on a
 * worker thread. Both routes end in the response handler, which sets checkNetState to done or
 * error and reports through FetchCallback while holding the package's action lock from
 * PluginInstallStateGroupManager.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.ContextUtil;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.net.manager.RequestNetTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton that keeps the context returned by ContextUtil for its network checks,
 * group lookups and database updates.
 */
public class PluginInstallFetch {
    private static String TAG = "PluginFetch";

    private Context mAppContext;

    private PluginInstallFetch() {
        mAppContext = ContextUtil.getContext();
    }

    /**
     * The JVM initialises Holder on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class Holder {
        private static final PluginInstallFetch INSTANCE = new PluginInstallFetch();
    }

    public static PluginInstallFetch getInstance() {
        return PluginInstallFetch.Holder.INSTANCE;
    }

    /**
     * A null callback makes this a no-op, but params must be non-null because its checkNetState is
     * written. Results may be delivered from a background thread.
     */
    public void fetch(final String packageName, final PluginInstallParams params, final FetchCallback fetchCallback) {
        if (fetchCallback == null) {
            return;
        }

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleCheckNet: packageName=" + packageName + ", params=" + params.toString());
        }

        // Marking the check as running before the connectivity test lets other code reading params
        // see that a check is in progress.
        params.checkNetState = PluginInstallParams.CHECK_NET_STATE_RUNNING;

        // Offline fails with code 101 straight away, without notifying listeners and without
        // taking the action lock.
        if (!CommonUtils.isNetworkConnected(mAppContext)) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleCheckNet: network not connected!");
            }
            params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
            fetchCallback.onFetchError(packageName, 101);
            return;
        }

        // Listeners hear onCheckNetStart only after connectivity has passed, and the request
        // starts only after that notification.
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyCheckNetStart(packageName);
        handleExecuteOnePluginTask(packageName, params, fetchCallback);

    }


    /**
     * Silent installs skip the server request and use local data. Every other install forces a
     * fresh request limited to this package.
     */
    private void handleExecuteOnePluginTask(final String packageName, final PluginInstallParams params, final FetchCallback fetchCallback) {
        boolean isNeedRequestNet = !params.isSilent;

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "install packageName=" + packageName + " , isSilent=" + params.isSilent + ",isNeedRequestNet=" + isNeedRequestNet);
        }

        if (isNeedRequestNet) {
            //检查网络
            new RequestNetTask(mAppContext)
                    .setForceFetch(true)
                    .setPackageName(packageName)
                    .setResponseMainThread(false)
                    .setResponseCallback(new RequestNetTask.ResponseCallback() {
                        @Override
                        public void onSuccess(List<Plugin> plugins) {
                            handleExecuteOnePluginTaskNetResponse(packageName, plugins, params, fetchCallback);
                        }

                        @Override
                        public void onFailed() {
                            handleNetError(packageName, params, fetchCallback);
                        }
                    })
                    .execute();
        } else {
            // isSilent  则有网络即可以安装
            ApsThreadUtils.executeThread(new Runnable() {

                @Override
                public void run() {
                    // 构造插件数据
                    PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager.getPluginGroup(mAppContext, packageName);
                    // Only one local record is used, chosen by priority: the update record, then
                    // the download record, then the installed one. For example, a group holding
                    // both updatePlugin and installPlugin yields updatePlugin.
                    List<Plugin> plugins = new ArrayList<Plugin>(1);
                    if (pluginGroup.updatePlugin != null) {
                        plugins.add(pluginGroup.updatePlugin);
                    } else if (pluginGroup.downloadPlugin != null) {
                        plugins.add(pluginGroup.downloadPlugin);
                    } else if (pluginGroup.installPlugin != null) {
                        plugins.add(pluginGroup.installPlugin);
                    }

                    // Connectivity is checked again on the worker thread. A package with no local
                    // record at all is reported as network error 101, not as bad data 102.
                    if (CommonUtils.isNetworkConnected(mAppContext) && plugins.size() > 0 ) {
                        // network is ok
                        handleExecuteOnePluginTaskNetResponse(packageName, plugins, params, fetchCallback);
                    } else {
                        handleNetError(packageName, params, fetchCallback);
                    }

                }
            }, TAG);
        }
    }

    /**
     * Validates only the first plugin in the list, in this order: presence and package name (102),
     * broken or removal flags (102), enabled (103), minimum version (104). It then lets the local
     * group record decide the outcome.
     */
    private void handleExecuteOnePluginTaskNetResponse(String packageName, List<Plugin> plugins, final PluginInstallParams params, FetchCallback fetchCallback) {
        if (fetchCallback == null) {
            return;
        }

        PluginInstallStateManager mInstallStateManager = PluginInstallStateGroupManager
                .getInstance(mAppContext)
                .getPluginInstallStateManager(packageName);

        // A null or empty response list is treated as bad data, giving code 102.
        if (plugins == null || plugins.size() == 0) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleExecuteOnePluginTask handleResponse: plugin list == null");
            }
            synchronized (mInstallStateManager.getActionLock()) {
                params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                fetchCallback.onFetchError(packageName, 102);
                return;
            }
        }

        Plugin plugin = null;
        if (plugins != null && plugins.size() > 0) {
            plugin = plugins.get(0);
        }

        // A record for a different package is rejected just like a missing one, with code 102.
        if (plugin == null || !TextUtils.equals(packageName, plugin.getPackageName())) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleExecuteOnePluginTaskNetResponse: plugin == null or packageName error!");
            }
            synchronized (mInstallStateManager.getActionLock()) {
                params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                fetchCallback.onFetchError(packageName, 102);
                return;
            }
        }

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleExecuteOnePluginTaskNetResponse: " + plugin.toString());
        }

        // The record's broken and needRemove flags are checked before enable, so a disabled broken
        // record reports 102 rather than 103.
        if (plugin.broken || plugin.needRemove) {
            synchronized (mInstallStateManager.getActionLock()) {
                params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                fetchCallback.onFetchError(packageName, 102);
                return;
            }
        } else {

            if (!plugin.enable) {
                synchronized (mInstallStateManager.getActionLock()) {
                    params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                    fetchCallback.onFetchError(packageName, 103);
                    return;
                }
            }

            // 符合版本要求
            if (params.needVersion >= 0 && plugin.version < params.needVersion) {
                // Reached only when needVersion is set, since the default of -1 skips this check.
                // For example, needVersion 20 with plugin version 18 gives 104.
                synchronized (mInstallStateManager.getActionLock()) {
                    params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                    fetchCallback.onFetchError(packageName, 104);
                    return;
                }
            }

            PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager.getPluginGroup(mAppContext, packageName);
            // A pending download or update record in the local group means there is something to
            // download, so the check finishes as done.
            if (pluginGroup.downloadPlugin != null || pluginGroup.updatePlugin != null) {
                synchronized (mInstallStateManager.getActionLock()) {
                    params.checkNetState = PluginInstallParams.CHECK_NET_STATE_DONE;
                    fetchCallback.onFetchSuccess(packageName);
                    return;
                }
            } else if (pluginGroup.installPlugin != null && !pluginGroup.installPlugin.broken) {
                if (!pluginGroup.installPlugin.enable) {
                    synchronized (mInstallStateManager.getActionLock()) {
                        params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                        fetchCallback.onFetchError(packageName, 103);
                        return;
                    }
                }

                // When the package is already installed, only onHasInstalled is called and
                // checkNetState stays at running.
                if (MAPackageManager.getInstance(mAppContext).isPackageInstalled(packageName)) {
                    synchronized (mInstallStateManager.getActionLock()) {
                        fetchCallback.onHasInstalled(packageName);
                        return;
                    }
                }
                // 修复下，去除坏包、删除标志
                pluginGroup.installPlugin.broken = false;
                pluginGroup.installPlugin.needRemove = false;
                // The cleared flags on the local record are persisted and its stored type is
                // changed before the check is reported as done, all under the action lock so they
                // are not interleaved with other actions on this package.
                synchronized (mInstallStateManager.getActionLock()) {
                    PluginControl.getInstance(mAppContext).updatePlugin(pluginGroup.installPlugin, true);

                    // 修改状态,补初始化
                    PluginControl.getInstance(mAppContext).updatePluginType(packageName, 3, 1, true);
                    params.checkNetState = PluginInstallParams.CHECK_NET_STATE_DONE;
                    fetchCallback.onFetchSuccess(packageName);
                    return;
                }
            } else {
                // With no download, update or usable installed record, the error is reported with
                // no error code.
                synchronized (mInstallStateManager.getActionLock()) {
                    params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
                    fetchCallback.onFetchError(packageName);
                    return;
                }
            }
        }
    }

    /**
     * Reports code 101 under the same per-package action lock as the other results, so state
     * changes stay ordered with them.
     */
    private void handleNetError(String packageName, PluginInstallParams params, FetchCallback fetchCallback) {
        if (fetchCallback == null) {
            return;
        }

        synchronized (PluginInstallStateGroupManager.getInstance(mAppContext).getPluginInstallStateManager(packageName).getActionLock()) {
            params.checkNetState = PluginInstallParams.CHECK_NET_STATE_ERROR;
            fetchCallback.onFetchError(packageName, 101);
        }
    }

    /**
     * On each path that reaches it, fetch calls at most one of these methods. Error codes are 101
     * for network, 102 for missing or invalid data, 103 for a disabled plugin and 104 for a
     * version that is too old.
     */
    public interface FetchCallback {
        public void onFetchSuccess(String packageName);
        public void onFetchError(String packageName, int... errorCodes);
        public void onHasInstalled(String packageName);
    }

}
