package com.baidu.yinbo.app.feature.follow.segment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.action.DynamicFeedHost;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.action.FollowFeedPlayerController;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoader;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;
import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

/**
 * The content of the "follow" home tab: the followed authors' feed (the concern feed), in the
 * home feed's cards; the next page loads when the list is scrolled to its end, and a tap on the
 * tab refreshes it. Its player plays the video of the row nearest the list's centre.
 */
public class FollowTabSegment extends HomeTabSegment {
    private DynamicFeedContainer feedContainer;

    public FollowTabSegment(Context context) {
        super(context, R.string.home_tab_follow);
    }

    @Override
    protected View onCreateView(Context context) {
        feedContainer = new DynamicFeedContainer(context);
        DynamicFeedHost host = new DynamicFeedHost(feedContainer, true);
        feedContainer.setFeedAction(host);
        feedContainer.setFeedTemplateRegistry(new TemplateFactories(null));
        feedContainer.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && feedContainer.loadState.mHasMore
                        && !recyclerView.canScrollVertically(1)) {
                    feedContainer.feedLoader.load();
                }
            }
        });
        new FollowFeedPlayerController(feedContainer);
        feedContainer.setDataLoader(new DynamicFeedLoader(host, "concernfeed"));
        return feedContainer;
    }

    @Override
    public void onRefresh(boolean fromClick) {
        if (feedContainer != null && feedContainer.feedLoader != null) {
            feedContainer.feedLoader.refresh();
        }
    }
}
