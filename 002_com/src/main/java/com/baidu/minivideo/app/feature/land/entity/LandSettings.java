/*
 * Builds a new Settings on every call instead of caching one, so each caller gets the preference
 * as it stands at that moment.
 */
package com.baidu.minivideo.app.feature.land.entity;

import common.utils.SharedPrefsHelper;

/**
 * The detail page's settings as the configuration left them in bdmv_prefs_land (report_enabled).
 */
public class LandSettings {
    /**
     * Package-private so that LandConfigManager reads its dislike keys from the same file.
     */
    static final String PREFS = "bdmv_prefs_land";

    public static LandParams.Settings getInstance() {
        LandParams.Settings settings = new LandParams.Settings();
        settings.reportEnabled = SharedPrefsHelper.getBooleanWithDefault(PREFS, "report_enabled", false);
        return settings;
    }
}
