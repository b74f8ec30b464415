package com.baidu.capture;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

/** Test stand-in of the capture plug-in ("com.baidu.capture", built into the host for tests): keeps the last call. */
public class PluginInvoker {
    public static String lastMethod;
    public static String lastParams;

    public void invoke(Context context, String pluginId, String methodName, String params,
                       InvokeCallback callback, InvokeListener[] listeners) {
        lastMethod = methodName;
        lastParams = params;
        if (callback != null) {
            callback.onResult(0, "{}");
        }
    }
}
