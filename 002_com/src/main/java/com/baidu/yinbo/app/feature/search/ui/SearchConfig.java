package com.baidu.yinbo.app.feature.search.ui;

import com.baidu.hao123.framework.utils.PreferenceUtils;

/**
 * Search settings: how many searches were made today.
 */
public class SearchConfig {
    private static final String DAILY_SEARCH_COUNT = "search_daily_count";

    public static void setDailySearchCount(int count) {
        PreferenceUtils.putInt(DAILY_SEARCH_COUNT, count);
    }
}
