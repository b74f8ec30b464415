/*
 * Builds the index tab's feed view from a plain feed container with the default feed action, the
 * shared card templates, end-of-list loading and an IndexFeedLoader. Tab taps refresh it.
 */
package com.baidu.yinbo.app.feature.index.segment;

import android.content.Context;
import android.view.View;


import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;
import com.baidu.yinbo.app.feature.index.feed.data.IndexFeedLoader;
import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

/**
 * The content of the "index" home tab: the index feed in the home feed's cards (live rooms, the
 * "index" banner, the selected voice rooms), first the page that FeedPreloader kept; the next page
 * loads when the list is scrolled to its end, and a tap on the tab refreshes it.
 */
public class IndexTabSegment extends HomeTabSegment {
    /**
     * Null until onCreateView runs.
     */
    private FeedContainer feedContainer;

    public IndexTabSegment(Context context) {
        super(context, R.string.home_tab_index);
    }

    @Override
    protected View onCreateView(Context context) {
        feedContainer = new FeedContainer(context);
        feedContainer.setFeedAction(new FeedAction(feedContainer));
        feedContainer.setFeedTemplateRegistry(new TemplateFactories(null));
        feedContainer.loadMoreAtEnd();
        feedContainer.setDataLoader(new IndexFeedLoader());
        return feedContainer;
    }

    @Override
    public void onRefresh(boolean fromClick) {
        // A tap before the view exists or before a loader is set does nothing.
        if (feedContainer != null && feedContainer.feedLoader != null) {
            feedContainer.feedLoader.refresh();
        }
    }
}
