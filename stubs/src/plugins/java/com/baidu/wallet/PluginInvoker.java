package com.baidu.wallet;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.IPluginInvoker;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the wallet plug-in ("com.baidu.wallet": payment, an outside service that is not
 * rebuilt), built into the host as the live plug-in is. No payment is made here: each payment
 * answers unpaid (statusCode 2, Alipay's resultStatus 6001), unless a test has called
 * setPaidForTest(true). Other methods are not part of the stand-in and answer -3, an empty name -1.
 */
public class PluginInvoker implements IPluginInvoker {
    private static boolean sPaidForTest;

    /** Only tests call this. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    @Override
    public void invoke(Context context, String pluginId, String methodName, String params,
                       InvokeCallback callback, InvokeListener[] listeners) {
        int code = 0;
        JSONObject result = new JSONObject();
        try {
            if (TextUtils.isEmpty(methodName)) {
                code = -1;
            } else if ("dopay".equals(methodName) || "doPolymerPay".equals(methodName)
                    || "doDirectCallThirdPay".equals(methodName)) {
                result.put("statusCode", sPaidForTest ? 0 : 2).put("responseData", "");
            } else if ("doAliPay".equals(methodName)) {
                result.put("resultStatus", sPaidForTest ? 9000 : 6001);
            } else {
                code = -3;
            }
        } catch (JSONException e) {
            code = -3;
        }
        if (callback != null) {
            callback.onResult(code, result.toString());
        }
    }
}
