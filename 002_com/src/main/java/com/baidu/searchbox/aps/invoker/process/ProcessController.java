/*
 * Thin static helpers over PluginInvoker and the PluginProcessManager singleton for the
 * application context: one reports whether multi-process mode is on, and the others start a bind
 * to the host or megapp service only when it is not yet bound.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public final class ProcessController {

    private static final String TAG = "ProcessController";

    private ProcessController() {
    }

    /**
     * 是否支持多进程
     * @return 是否支持多进程
     * */
    public static boolean supportMultiProcess() {
        return PluginInvoker.supportMultiProcess();
    }

    /**
     * Returns true only when the host service is already bound; false means a bind was just
     * started and callback was handed to bindHostService.
     */
    public static boolean bindHostServiceIfNeed(PluginProcessManager.BindCallback callback) {
        if (!PluginProcessManager.getInstance(PluginManager.getAppContext()).isHostBound()) {
            PluginProcessManager.getInstance(PluginManager.getAppContext()).bindHostService(callback);
            return false;
        }

        return true;
    }

    /**
     * Same contract for the megapp service: true if it is already bound, otherwise a bind is
     * started with callback and false is returned.
     */
    public static boolean bindMegappServiceIfNeed(PluginProcessManager.BindCallback callback) {
        if (!PluginProcessManager.getInstance(PluginManager.getAppContext()).isMegappBound()) {
            PluginProcessManager.getInstance(PluginManager.getAppContext()).bindMegappService(callback);
            return false;
        }

        return true;
    }

}
