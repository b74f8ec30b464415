package com.baidu.yinbo.app.feature.follow.segment;

import android.content.Context;

import com.baidu.minivideo.R;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;

/**
 * The content of the "follow" home tab.
 */
public class FollowTabSegment extends HomeTabSegment {
    public FollowTabSegment(Context context) {
        super(context, R.string.home_tab_follow);
    }
}
