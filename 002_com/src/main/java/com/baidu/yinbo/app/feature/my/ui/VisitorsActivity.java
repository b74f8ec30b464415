/*
 * Supplies UserListActivity with its title and its loader: the visitor list comes from a
 * VisitorListPager built for the user passed in mExt, and any text message the pager reports is
 * shown on the page through showTextInfo.
 */
package com.baidu.yinbo.app.feature.my.ui;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.app.feature.my.lists.VisitorListPager;

/** Who viewed a user's profile (scheme my/visitors, "ext": the user). */
@SchemeRoute(host = "my", path = "/visitors")
public class VisitorsActivity extends UserListActivity {
    @Override
    protected int getTitleRes() {
        return R.string.yinbo_visitors_title;
    }

    @Override
    protected FeedLoader createLoader() {
        return new VisitorListPager(mExt, new VisitorListPager.TextInfoListener() {
            @Override
            public void onTextInfo(String text) {
                showTextInfo(text);
            }
        });
    }
}
