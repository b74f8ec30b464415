package com.baidu.minivideo.util;

import common.utils.SharedPrefsHelper;

/**
 * Whether the live entry shows (the server configuration's live switch in bdmv_prefs_config; on
 * unless turned off).
 */
public class LiveUtils {

    public static boolean isLiveEnabled() {
        return SharedPrefsHelper.getBooleanWithDefault("bdmv_prefs_config", "live_enabled", true);
    }
}
