/*
 * Reads server-set switches from one preferences file, each with a fixed default for a key never
 * written: live preview off with delay 5, activity badge shown, market line shown, lite mode off
 * and unsupported, and feed cache 30 minutes. The hidden-by-mode check reads teenager mode rather
 * than this file.
 */
package com.baidu.minivideo.config;

import com.baidu.minivideo.app.feature.teenager.TeenagerMode;

import common.utils.SharedPrefsHelper;

/**
 * The app's switches from the server configuration, as kept in bdmv_prefs_config: the live-preview
 * tip and its delay (seconds of play), whether the activity badge is hidden (by the configuration,
 * and by the mode: teenager mode), the feed's market line, lite mode, and how long the feed cache
 * holds (minutes).
 */
public class ConfigUtils {
    /**
     * Package-private, so other classes in this package can read the same preference file.
     */
    static final String PREFS = "bdmv_prefs_config";

    public static boolean isLivePreviewEnabled() {
        return SharedPrefsHelper.getBooleanWithDefault(PREFS, "live_preview_enabled", false);
    }

    public static int getLivePreviewDelay() {
        return SharedPrefsHelper.getIntWithDefault(PREFS, "live_preview_delay", 5);
    }

    public static boolean isActivityHiddenByConfig() {
        return SharedPrefsHelper.getBooleanWithDefault(PREFS, "activity_hidden", false);
    }

    public static boolean isActivityHiddenByMode() {
        return TeenagerMode.isEnabled();
    }

    public static boolean isMarketShowEnabled() {
        return SharedPrefsHelper.getBooleanWithDefault(PREFS, "market_show_enabled", true);
    }

    public static boolean isLiteModeSupported() {
        return SharedPrefsHelper.getBooleanWithDefault(PREFS, "lite_mode_supported", false);
    }

    public static boolean isLiteModeOn() {
        return SharedPrefsHelper.getBooleanWithDefault(PREFS, "lite_mode_on", false);
    }

    public static int getCacheExpireMinutes() {
        return SharedPrefsHelper.getIntWithDefault(PREFS, "feed_cache_expire_minutes", 30);
    }
}
