/*
 * Abstract base for the host's handler of plug-in calls. The chosen class reports multi-process
 * support and runs each host method a plug-in calls, named by method name and parameter types.
 */
package com.baidu.searchbox.aps.invoker.callback;

import com.baidu.searchbox.plugin.api.PluginInvokeException;

import java.lang.reflect.InvocationTargetException;

/**
 * The host's side of plug-in calls into the host: InvokerCallbackController takes the class the
 * host names in its manifest meta-data "aps.plugin.callback.invoker", else the framework's own.
 */
public abstract class InvokerCallback {

    public abstract boolean supportMultiProcess();

    /** Runs the host method that a plug-in calls; mtype picks the host object that answers. */
    public abstract Object onInvokeHostInHost(int mtype, String methodName, Class[] paramTypes,
                                              Object[] params, String paramsString)
            throws NoSuchMethodException, PluginInvokeException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException;
}
