/*
 * Forces the mini-app's activity to portrait, which undoes FullScreenApi's landscape request. It
 * fails with status 1001 when no activity is attached, and params are not read.
 */
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

/** swanAPI/exitFullScreen: turns the mini-app's activity back to portrait. */
public class ExitFullScreenApi {

    private final SwanApiContext mContext;

    public ExitFullScreenApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult exitFullScreen(String params) {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return new ApiResult(1001, "no activity");
        }
        // This is fixed portrait, not reverse or sensor-based portrait, whichever landscape side
        // was chosen before.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return new ApiResult(0, "ok");
    }
}
