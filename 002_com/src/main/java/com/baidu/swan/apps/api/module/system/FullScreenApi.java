/*
 * Locks the mini-app's activity into landscape. The activity check comes first, so a missing
 * activity fails with 1001 before params are even parsed. After that, "direction" picks the
 * landscape side.
 */
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONObject;

/**
 * swanAPI/requestFullScreen: turns the mini-app's activity to landscape ({"direction": 90 or
 * -90}, reverse for -90).
 */
public class FullScreenApi {

    private final SwanApiContext mContext;

    public FullScreenApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult requestFullScreen(String params) {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return new ApiResult(1001, "no activity");
        }
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        // Missing params, a missing key and unparsable params all default to 90; optInt also
        // accepts numeric strings such as "-90".
        int direction = parsed.second != null ? parsed.second.optInt("direction", 90) : 90;
        // Only exactly -90 picks reverse landscape; any other value, such as 0 or 180, gives
        // normal landscape.
        activity.setRequestedOrientation(direction == -90
                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return new ApiResult(0, "ok");
    }
}
