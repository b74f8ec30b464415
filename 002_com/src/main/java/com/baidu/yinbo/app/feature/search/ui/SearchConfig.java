/*
 * Static accessors over app preferences: one stores today's search count, and the other reads the
 * stored banner JSON and parses it into a BannerEntity.
 */
package com.baidu.yinbo.app.feature.search.ui;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.entity.BannerEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search settings: how many searches were made today, and the search page's banner (kept as its
 * JSON under "search_banner"; none: no banner).
 */
public class SearchConfig {
    private static final String DAILY_SEARCH_COUNT = "search_daily_count";
    private static final String SEARCH_BANNER = "search_banner";

    public static void setDailySearchCount(int count) {
        PreferenceUtils.putInt(DAILY_SEARCH_COUNT, count);
    }

    public static BannerEntity getBannerEntity() throws JSONException {
        String banner = PreferenceUtils.getString(SEARCH_BANNER);
        // A null or empty stored string gives null, and malformed JSON makes the JSONObject
        // constructor throw JSONException to the caller.
        return TextUtils.isEmpty(banner) ? null : BannerEntity.parseBannerEntity(new JSONObject(banner));
    }
}
