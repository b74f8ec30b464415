/*
 * A news item that carries only a has-more flag, false until setHasMore changes it.
 */
package com.baidu.minivideo.app.feature.news.model.card;

public class LoadMoreItem extends NewsItem {
    private boolean mHasMore = false;

    public boolean getHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }
}
