/*
 * Reports screen brightness as a fraction from 0 to 1. The window's own brightness is used when it
 * is set. A negative value, which means the window follows the system, falls back to the system
 * setting scaled from its 0..255 range, and so does a missing activity or window.
 */
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.provider.Settings;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * swanAPI/getBrightness: the window's brightness (0..1), or the system setting's when the window
 * keeps the default.
 */
public class BrightnessApi {

    private final SwanApiContext mContext;

    public BrightnessApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult getBrightness() {
        // -1 stands for "not read", so a missing activity leads to the system fallback.
        float value = -1f;
        Activity activity = mContext.getActivity();
        if (activity != null && activity.getWindow() != null) {
            value = activity.getWindow().getAttributes().screenBrightness;
        }
        if (value < 0) {
            int system = Settings.System.getInt(mContext.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255);
            // For example, a setting of 128 gives 128 / 255 ≈ 0.502, and the default of 255, used
            // when the setting cannot be read, gives 1.0.
            value = system / 255f;
        }
        try {
            return ApiResult.ok(new JSONObject().put("value", value));
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }
}
