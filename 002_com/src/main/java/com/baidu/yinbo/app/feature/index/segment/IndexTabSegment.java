package com.baidu.yinbo.app.feature.index.segment;

import android.content.Context;

import com.baidu.minivideo.R;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;

/**
 * The content of the "index" home tab.
 */
public class IndexTabSegment extends HomeTabSegment {
    public IndexTabSegment(Context context) {
        super(context, R.string.home_tab_index);
    }
}
