package com.baidu.capture;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.IPluginInvoker;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

/**
 * Stand-in for the capture plug-in ("com.baidu.capture": camera, recorder and editor, an outside
 * program that is not rebuilt), built into the host as the live plug-in is. "init" has nothing to
 * set up; "startCaptureActivity" opens the plain capture page (CaptureActivity) with the start data
 * it was given. Other methods are not part of the stand-in and answer -3, an empty name -1, as the
 * live plug-in's router does.
 */
public class PluginInvoker implements IPluginInvoker {
    public static final String EXTRA_PARAMS = "params";

    @Override
    public void invoke(Context context, String pluginId, String methodName, String params,
                       InvokeCallback callback, InvokeListener[] listeners) {
        int code;
        if (TextUtils.isEmpty(methodName)) {
            code = -1;
        } else if ("init".equals(methodName)) {
            code = 0;
        } else if ("startCaptureActivity".equals(methodName)) {
            context.startActivity(new Intent(context, CaptureActivity.class)
                    .putExtra(EXTRA_PARAMS, params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            code = 0;
        } else {
            code = -3;
        }
        if (callback != null) {
            callback.onResult(code, "");
        }
    }
}
