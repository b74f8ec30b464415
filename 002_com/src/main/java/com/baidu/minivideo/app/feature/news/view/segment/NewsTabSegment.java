package com.baidu.minivideo.app.feature.news.view.segment;

import android.content.Context;

import com.baidu.minivideo.R;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;

/**
 * The content of the "news" home tab.
 */
public class NewsTabSegment extends HomeTabSegment {
    public NewsTabSegment(Context context) {
        super(context, R.string.home_tab_news);
    }
}
