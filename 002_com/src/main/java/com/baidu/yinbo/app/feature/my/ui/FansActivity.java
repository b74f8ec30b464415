/*
 * Feeds UserListActivity a FansFeed for mExt and routes the feed's text into the page's banner.
 */
package com.baidu.yinbo.app.feature.my.ui;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.app.feature.my.lists.FansFeed;

/** A user's fans (scheme my/fans, "ext": the user). */
@SchemeRoute(host = "my", path = "/fans")
public class FansActivity extends UserListActivity {
    @Override
    protected int getTitleRes() {
        return R.string.yinbo_fans_title;
    }

    @Override
    protected FeedLoader createLoader() {
        // mExt is already set from the "ext" extra, because UserListActivity.onCreate fills it
        // before calling createLoader.
        return new FansFeed(mExt, new FansFeed.FansTextListener() {
            @Override
            public void onText(String text) {
                showTextInfo(text);
            }
        });
    }
}
