/*
 * Connects a video page to its data. The page reads the current items, and it uses the handler's
 * hasMore and isLoading to decide whether to ask for the next page; it hears the result through
 * LoadCallback.
 */
package com.baidu.yinbo.app.feature.video.provider;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;

import java.util.List;

/** The videos a video page pages through: the items so far, and how to load more of them. */
public interface VideoDataProvider {
    List<FeedItem> getItems();

    LoadMoreHandler getLoadMoreHandler();

    interface LoadMoreHandler {
        boolean hasMore();

        boolean isLoading();

        /** Loads the next page; the callback hears once, when it is in or has failed. */
        void loadMore(LoadCallback callback);
    }

    interface LoadCallback {
        void onLoaded();

        void onError();
    }
}
