/*
 * Builds a fresh DislikeConfig on every call from the preferences file named in LandSettings, so a
 * changed preference shows on the next call.
 */
package com.baidu.minivideo.app.feature.land.entity;

import common.utils.SharedPrefsHelper;

/**
 * Reads the detail page's configuration from bdmv_prefs_land.
 */
public class LandConfigManager {

    public static LandConfig.DislikeConfig getDislikeConfig() {
        LandConfig.DislikeConfig config = new LandConfig.DislikeConfig();
        // Missing keys give a disabled button with an empty icon.
        config.enabled = SharedPrefsHelper.getBooleanWithDefault(LandSettings.PREFS, "dislike_enabled", false);
        config.icon = SharedPrefsHelper.getStringWithDefault(LandSettings.PREFS, "dislike_icon", "");
        return config;
    }
}
