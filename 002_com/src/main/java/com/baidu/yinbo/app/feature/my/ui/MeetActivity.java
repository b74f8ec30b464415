/*
 * A user list page whose InterviewFeed kind comes from the "type" extra.
 */
package com.baidu.yinbo.app.feature.my.ui;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedLoader;
import com.baidu.yinbo.app.feature.my.lists.InterviewFeed;

/** The users met (interviews) of one kind (scheme my/meet, "type": the kind, default 0). */
@SchemeRoute(host = "my", path = "/meet")
public class MeetActivity extends UserListActivity {
    @Override
    protected int getTitleRes() {
        return R.string.yinbo_meet_title;
    }

    @Override
    protected FeedLoader createLoader() {
        int type = 0;
        try {
            // A missing extra (parseInt on null) or a non-number throws NumberFormatException and
            // leaves 0. For example "2" gives 2 and "abc" gives 0.
            type = Integer.parseInt(getIntent().getStringExtra("type"));
        } catch (NumberFormatException e) {
            // no kind given: the first
        }
        return new InterviewFeed(type);
    }
}
