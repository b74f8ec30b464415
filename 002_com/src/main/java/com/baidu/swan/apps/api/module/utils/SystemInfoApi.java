/*
 * Gathers device, locale and display facts for script, plus the host app's package and version.
 * getSystemInfo builds one JSON object from Build, the default Locale and the display metrics, and
 * the Sync variant returns that same result. getCommonSysInfo reads the host's own PackageInfo
 * instead.
 */
package com.baidu.swan.apps.api.module.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** swanAPI/getSystemInfo(Sync) and getCommonSysInfoSync: the device, screen and host app. */
public class SystemInfoApi {

    private final SwanApiContext mContext;

    public SystemInfoApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult getSystemInfo() {
        try {
            Context context = mContext.getContext();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            JSONObject data = new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("system", "Android " + Build.VERSION.RELEASE)
                    .put("platform", "android")
                    .put("language", Locale.getDefault().toString())
                    .put("pixelRatio", dm.density)
                    .put("screenWidth", Math.round(dm.widthPixels / dm.density))
                    .put("screenHeight", Math.round(dm.heightPixels / dm.density))
                    .put("windowWidth", Math.round(dm.widthPixels / dm.density))
                    .put("windowHeight", Math.round(dm.heightPixels / dm.density));
            return ApiResult.ok(data);
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }

    public ApiResult getSystemInfoSync() {
        // Gives the same result as getSystemInfo and runs on the caller's thread.
        return getSystemInfo();
    }

    /** The host app: its package and version. */
    public ApiResult getCommonSysInfo() {
        Context context = mContext.getContext();
        try {
            // The package is the context's own, so this names the app that hosts the mini-app, not
            // the mini-app itself.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return ApiResult.ok(new JSONObject().put("host", context.getPackageName())
                    .put("version", info.versionName));
        } catch (Exception e) {
            return new ApiResult(1001, String.valueOf(e.getMessage()));
        }
    }
}
