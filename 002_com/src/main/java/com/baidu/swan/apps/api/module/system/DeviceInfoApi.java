/*
 * Returns build constants that describe the device: brand, manufacturer, model, the release string
 * and the numeric SDK level. All the values come from android.os.Build and do not depend on params
 * or on the context.
 */
package com.baidu.swan.apps.api.module.system;

import android.os.Build;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/** swanAPI/getDeviceInfo: the device's maker, model and system version. */
public class DeviceInfoApi {

    private final SwanApiContext mContext;

    public DeviceInfoApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult getDeviceInfo(String params) {
        try {
            // sdkInt is a number while systemVersion is the release string; for example, "10"
            // comes with sdkInt 29.
            return ApiResult.ok(new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("model", Build.MODEL)
                    .put("systemVersion", Build.VERSION.RELEASE)
                    .put("sdkInt", Build.VERSION.SDK_INT));
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }
}
