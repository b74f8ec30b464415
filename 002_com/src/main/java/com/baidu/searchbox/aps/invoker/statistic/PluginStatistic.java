/*
 * Records a plugin invocation statistic, routing it by process. When multiple processes are
 * supported and the caller is not the main process, the record is forwarded through the host
 * service binder. Otherwise it goes straight to the statistic manager, which the main-process
 * entry point reaches only after the package and method names both pass a non-empty check.
 */
package com.baidu.searchbox.aps.invoker.statistic;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface;
import com.baidu.searchbox.aps.invoker.process.PluginProcessManager;
import com.baidu.searchbox.aps.invoker.process.ProcessController;

public class PluginStatistic {
    /** add invoke plugin statistic */
    public static void addInvokePluginStatistic(Context context, final int result, final String packageName, final String methodName, 
            final String from, final int flag, final Object[] options, final boolean isInvokeMethod){
        if (ProcessController.supportMultiProcess() && !PluginManager.isMainProcess()) {
            // The callback reads the host service at call time. A null service skips the record
            // without notice, and a RemoteException is only printed in debug builds.
            PluginProcessManager.BindCallback callback = new PluginProcessManager.BindCallback() {
                
                @Override
                public void onBind() {
                    try {
                        PluginInvokerInterface hostService = PluginProcessManager.getInstance(context).getHostService();
                        if (hostService != null) {
                            hostService.addInvokePluginStatistic(result, packageName, methodName, from, flag, options, isInvokeMethod);
                        }
                    } catch (RemoteException e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            
            // When the binding helper returns true, the callback runs at once on this thread; when
            // it returns false, nothing is sent from here.
            if (ProcessController.bindHostServiceIfNeed(callback)) {
                callback.onBind();
            } else {
                return;
            }
        } else {
            addInvokePluginStatisticInMainProcess(context, result, packageName, methodName, from, flag, options, isInvokeMethod);
        }
    }
    
    
    /** add invoke plugin statistic in main process */
    public static void addInvokePluginStatisticInMainProcess(Context context, int result, String packageName, String methodName, 
            String from, int flag, Object[] options, boolean isInvokeMethod){
        // An empty package or method name drops the record before the manager is fetched.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(methodName)) {
            return;
        }
        
        PluginStatisticManager pluginStatisticManager = PluginStatisticManager.getInstance(context);
        pluginStatisticManager.addInvokePluginStatistic(result, packageName, methodName, from, flag, options, isInvokeMethod);
    }
}
