/*
 * A list for a paged rank. Every scroll event tells the callback, and reaching the last row while
 * more pages exist shows the footer's loading view and asks for the next page. setLoadMoreEnabled
 * records whether more pages follow, ends the current load and picks the footer state.
 * cancelAllAnim and release reach the avatar of each row that is laid out at the time.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.baidu.live.adp.widget.listview.BdListView;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.LoadMoreFooter;

/**
 * The list of a guard-club rank: tells its page of each scroll, and asks for the next page when the
 * last row shows and more pages follow; each row's avatar animation goes with the list.
 */
public class GuardClubRankListView extends BdListView {
    public interface Callback {
        void onScroll();

        void onLoadMore();
    }

    private final LoadMoreFooter mLoadMoreFooter;
    private Callback mCallback;
    private boolean mHasMore;

    public GuardClubRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single footer is created here and reused for every page.
        mLoadMoreFooter = new LoadMoreFooter(context);
        mLoadMoreFooter.createView();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Without a callback nothing happens at all, including loading more.
                if (mCallback == null) {
                    return;
                }
                mCallback.onScroll();
                // Trace: with 20 rows, the first visible at 14 and 6 rows visible, 14 + 6 = 20 >=
                // 20, so the next page is asked for. isLoading keeps the many onScroll calls at
                // the bottom from asking again before setLoadMoreEnabled ends the load, and
                // totalItemCount > 0 keeps an empty list from asking.
                if (mHasMore && !mLoadMoreFooter.isLoading() && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mLoadMoreFooter.showLoadView();
                    mCallback.onLoadMore();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** A first page without more shows no footer; a later last page says there is no more. */
    public void setLoadMoreEnabled(boolean hasMore, boolean isRefresh) {
        mHasMore = hasMore;
        // Ending the load first clears the loading state, so that the next time the bottom is
        // reached the list can ask again.
        mLoadMoreFooter.endLoadData();
        if (hasMore) {
            setNextPage(mLoadMoreFooter);
        } else if (isRefresh) {
            setNextPage(null);
        } else {
            setNextPage(mLoadMoreFooter);
            mLoadMoreFooter.showNoMoreData();
        }
    }

    public void cancelAllAnim() {
        // Only rows that are laid out are children here, so rows scrolled away are not reached.
        for (int i = 0; i < getChildCount(); i++) {
            View avatar = getChildAt(i).findViewById(R.id.guard_club_rank_item_avatar);
            // A row without that avatar gives null from findViewById, which fails instanceof and
            // is skipped.
            if (avatar instanceof GuardClubRankHeaderAvatarItemView) {
                ((GuardClubRankHeaderAvatarItemView) avatar).cancelLiveAnim();
            }
        }
    }

    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            View avatar = getChildAt(i).findViewById(R.id.guard_club_rank_item_avatar);
            if (avatar instanceof GuardClubRankHeaderAvatarItemView) {
                ((GuardClubRankHeaderAvatarItemView) avatar).release();
            }
        }
    }
}
