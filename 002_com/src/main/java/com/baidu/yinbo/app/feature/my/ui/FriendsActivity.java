/*
 * A user list page whose FriendsFeed takes no user, so the extra is never read.
 */
package com.baidu.yinbo.app.feature.my.ui;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.app.feature.my.lists.FriendsFeed;

/** The signed-in user's friends, users followed both ways (scheme my/friends). */
@SchemeRoute(host = "my", path = "/friends")
public class FriendsActivity extends UserListActivity {
    @Override
    protected int getTitleRes() {
        return R.string.yinbo_friends_title;
    }

    @Override
    protected FeedLoader createLoader() {
        // No text listener is passed, so the banner keeps the layout's own state.
        return new FriendsFeed();
    }
}
