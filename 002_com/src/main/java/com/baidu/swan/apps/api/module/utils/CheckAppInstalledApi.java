/*
 * Tells script whether a package is installed and, if it is, its version. The lookup goes through
 * PackageManager.getPackageInfo. NameNotFoundException is the "not installed" case and becomes
 * hasApp false rather than an error.
 */
package com.baidu.swan.apps.api.module.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/** swanAPI/checkAppInstalled: {"name": package} gives hasApp and, if installed, its version. */
public class CheckAppInstalledApi {

    private final SwanApiContext mContext;

    public CheckAppInstalledApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult checkAppInstalled(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        String name = parsed.second != null ? parsed.second.optString("name") : "";
        if (name.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        try {
            JSONObject data = new JSONObject();
            try {
                // Flags 0 fetch only the basic package info, which is enough for the version
                // fields.
                PackageInfo info = mContext.getContext().getPackageManager().getPackageInfo(name, 0);
                // versionCode is the integer build number and versionName the display string; a
                // null versionName makes JSONObject.put leave that key out.
                data.put("hasApp", true).put("versionName", info.versionName).put("versionCode", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package is a successful result, not a failure.
                data.put("hasApp", false);
            }
            return ApiResult.ok(data);
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }
}
