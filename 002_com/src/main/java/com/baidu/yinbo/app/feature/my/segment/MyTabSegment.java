package com.baidu.yinbo.app.feature.my.segment;

import android.content.Context;

import com.baidu.minivideo.R;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;

/**
 * The content of the "my" home tab.
 */
public class MyTabSegment extends HomeTabSegment {
    public MyTabSegment(Context context) {
        super(context, R.string.home_tab_my);
    }
}
