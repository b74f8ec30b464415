/*
 * Feeds UserListActivity a ConcernsFeed for mExt and routes the feed's text into the page's
 * banner.
 */
package com.baidu.yinbo.app.feature.my.ui;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.app.feature.my.lists.ConcernsFeed;

/** The users a user follows (scheme my/follow, "ext": the user). */
@SchemeRoute(host = "my", path = "/follow")
public class FollowActivity extends UserListActivity {
    @Override
    protected int getTitleRes() {
        return R.string.yinbo_follow_title;
    }

    @Override
    protected FeedLoader createLoader() {
        // Uses mExt from the "ext" extra, with a missing extra already turned into "" by
        // UserListActivity.
        return new ConcernsFeed(mExt, new ConcernsFeed.ConcernsTextListener() {
            @Override
            public void onText(String text) {
                showTextInfo(text);
            }
        });
    }
}
