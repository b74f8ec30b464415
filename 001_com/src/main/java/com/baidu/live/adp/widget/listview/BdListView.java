/*
 * A ListView that installs one real scroll listener in its constructor and forwards to whichever
 * listener was set last. It also keeps at most one next-page footer.
 */
package com.baidu.live.adp.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list with a next-page footer below its rows (setNextPage; null takes it away). Its scroll
 * listener hears scrolls only: setting it does not call it at once.
 */
public class BdListView extends ListView {
    private BdIListPage mNextPage;
    private OnScrollListener mScrollListener;

    public BdListView(Context context) {
        this(context, null);
    }

    public BdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed through super, because the overridden setter only stores the listener and
        // would never install this forwarder.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // null stops forwarding; the forwarder itself stays installed.
        mScrollListener = listener;
    }

    public void setNextPage(BdIListPage nextPage) {
        if (mNextPage != null) {
            // The old footer is found by asking the old page for its view again, so getView must
            // return the same view each time or the old footer stays.
            removeFooterView(mNextPage.getView());
        }
        mNextPage = nextPage;
        if (nextPage != null) {
            addFooterView(nextPage.getView());
        }
    }

    /** Ends a pull to refresh; this list has no pull-to-refresh header, so none is under way. */
    public void completePullRefresh() {
    }
}
