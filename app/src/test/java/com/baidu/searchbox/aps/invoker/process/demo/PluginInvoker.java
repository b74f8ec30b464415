/*
 * Acts as the demo plug-in's invoker: it stores the last method name and echoes the call back
 * through the callback.
 */
package com.baidu.searchbox.aps.invoker.process.demo;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

/** A built-in test plug-in ("com.baidu.searchbox.aps.invoker.process.demo"): echoes method and params. */
public class PluginInvoker {
    /** The last call's method name. */
    public static String lastMethod;

    public void invoke(Context context, String pluginId, String methodName, String params,
                       InvokeCallback callback, InvokeListener[] listeners) {
        lastMethod = methodName;
        // Always answers status 0 with pluginId:methodName:params, the string PluginServiceTest
        // compares.
        callback.onResult(0, pluginId + ":" + methodName + ":" + params);
    }
}
