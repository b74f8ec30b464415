/*
 * The entry a plug-in implements to receive a named method call from the host; it answers through
 * the callback and reaches the host through the listeners.
 */
package com.baidu.searchbox.plugin.api;

import android.content.Context;

/**
 * A plug-in's entry for the host's string method calls.
 */
public interface IPluginInvoker {
    void invoke(Context context, String pluginId, String methodName, String params, InvokeCallback callback, InvokeListener[] listeners);
}
