/*
 * Builds the follow tab's feed view and ties its loads to RefreshManager. onCreateView wires the
 * container, host action, card templates, end-of-list loading, a load listener, the player
 * controller and the data loader, and registers the segment. A refresh comes either from a tab tap
 * (onRefresh) or from RefreshManager (refresh, which keeps the manager's callback). When a load of
 * type 1 completes, onRefreshed stamps the time and answers any pending callback, then drops it.
 */
package com.baidu.yinbo.app.feature.follow.segment;

import android.content.Context;
import android.view.View;


import com.baidu.libsubtab.RefreshState;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.external.refresh.RefreshManager;
import com.baidu.minivideo.preference.PopupTimeWindow;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.action.DynamicFeedHost;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.action.FollowFeedPlayerController;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoader;
import com.baidu.yinbo.app.feature.home.HomeTabSegment;
import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

/**
 * The content of the "follow" home tab: the followed authors' feed (the concern feed), in the
 * home feed's cards; the next page loads when the list is scrolled to its end, and a tap on the
 * tab refreshes it. Its player plays the video of the row nearest the list's centre. It is the
 * feed that RefreshManager refreshes as index 0 (FollowRefreshTimer's), and each refresh's end
 * is stored as PopupTimeWindow's last refresh time.
 */
public class FollowTabSegment extends HomeTabSegment implements RefreshManager.Refreshable {
    public static final int REFRESH_INDEX = 0;

    private DynamicFeedContainer feedContainer;
    /**
     * Set only by refresh() and cleared by onRefreshed(), so each manager request is answered
     * once. A tap refresh leaves it null and reports nothing to the manager.
     */
    private RefreshManager.Callback refreshCallback;

    public FollowTabSegment(Context context) {
        super(context, R.string.home_tab_follow);
    }

    @Override
    protected View onCreateView(Context context) {
        feedContainer = new DynamicFeedContainer(context);
        DynamicFeedHost host = new DynamicFeedHost(feedContainer, true);
        feedContainer.setFeedAction(host);
        feedContainer.setFeedTemplateRegistry(new TemplateFactories(null));
        feedContainer.loadMoreAtEnd();
        feedContainer.addLoadListener(new FeedContainer.LoadListener() {
            @Override
            public void onLoadComplete(RefreshState refreshState, int loadType) {
                // Only load type 1 counts as the end of a refresh. Completions of any other type
                // neither stamp the time nor answer a pending callback.
                if (loadType == 1) {
                    onRefreshed();
                }
            }
        });
        // Built for its effect on the container; the instance is not kept by this segment.
        new FollowFeedPlayerController(feedContainer);
        // Registered before the loader is set, but refresh() returns early while feedLoader is
        // null. A request arriving in that gap is dropped without storing or answering its
        // callback.
        RefreshManager.getInstance().register(REFRESH_INDEX, this);
        feedContainer.setDataLoader(new DynamicFeedLoader(host, "concernfeed"));
        return feedContainer;
    }

    @Override
    public void onRefresh(boolean fromClick) {
        if (feedContainer != null && feedContainer.feedLoader != null) {
            feedContainer.feedLoader.refresh();
        }
    }

    @Override
    public void refresh(int index, RefreshManager.Callback callback) {
        if (feedContainer == null || feedContainer.feedLoader == null) {
            return;
        }
        // Stored before the load starts, so onRefreshed can answer it even if the load completes
        // at once.
        refreshCallback = callback;
        callback.onStatusChanged(RefreshManager.STATUS_REFRESHING, false);
        feedContainer.feedLoader.refresh();
    }

    @Override
    public void onRefreshResult(boolean scrollToTop, boolean isUp) {
        if (scrollToTop && feedContainer != null) {
            // Jumps the list back to its first row only when the manager asks for it.
            feedContainer.listView.scrollToPosition(0);
        }
    }

    private void onRefreshed() {
        PopupTimeWindow.setLastRefreshTime(System.currentTimeMillis());
        // Read and cleared before the callbacks run, so a callback that starts another refresh
        // keeps its new callback instead of having it wiped here.
        RefreshManager.Callback callback = refreshCallback;
        refreshCallback = null;
        if (callback != null) {
            callback.onStatusChanged(RefreshManager.STATUS_IDLE, false);
            // Reports true when the feed holds at least one item after the load; an empty result
            // reports false.
            callback.onDataLoaded(!feedContainer.feedData.items.isEmpty());
            callback.onResult(REFRESH_INDEX, true, false);
        }
    }
}
