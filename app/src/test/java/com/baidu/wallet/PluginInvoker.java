package com.baidu.wallet;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

/** Test stand-in of the wallet plug-in ("com.baidu.wallet", built into the host for tests): answers what the test sets. */
public class PluginInvoker {
    public static String answer = "{}";
    public static String lastMethod;

    public void invoke(Context context, String pluginId, String methodName, String params,
                       InvokeCallback callback, InvokeListener[] listeners) {
        lastMethod = methodName;
        if (callback != null) {
            callback.onResult(0, answer);
        }
    }
}
