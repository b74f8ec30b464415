/*
 * Static helpers for the "ar_config" private preferences file, plus a 1080p check that reads
 * DeviceGradingConfig rather than this file.
 */
package com.baidu.minivideo.third.capture.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.AppContext;

/**
 * The AR camera's own preferences file, where its configs are cached between runs.
 */
public class ArSharedPreferences {
    private static final String NAME = "ar_config";

    private static SharedPreferences prefs() {
        // Prefers BaseApplication.get() and falls back to AppContext.get() when it returns null.
        Context context = BaseApplication.get() != null ? BaseApplication.get() : AppContext.get();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /** Whether the AR camera may record 1080p: "support_1080p" 1 in its grading config. */
    public static boolean is1080pSupport() {
        org.json.JSONObject data = DeviceGradingConfig.getInstance().getClassificationData();
        // No classification data or no "support_1080p" key gives 0 from optInt, and so false.
        return data != null && data.optInt("support_1080p") == 1;
    }
}
