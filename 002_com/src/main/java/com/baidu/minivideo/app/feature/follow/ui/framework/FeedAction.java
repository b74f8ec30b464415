/*
 * Gives a feed's cards a view of their page: the log session they log under and read-only queries
 * on the container's list, such as its attached children, their adapter positions and the first
 * and last visible rows. Every list query goes through the container's listView when it is called,
 * so the container given to the constructor must not be null.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.yinbo.log.LogSession;

/**
 * A feed's page-side actions and settings, bound to its container: among them the page its
 * cards log their events under (none: the cards log nothing), the rows its list shows (children
 * and their feed positions) and whether its videos may play.
 */
public class FeedAction {
    protected FeedContainer feedContainer;
    private LogSession logSession;

    public FeedAction(FeedContainer feedContainer) {
        this.feedContainer = feedContainer;
    }

    public LogSession getLogSession() {
        return logSession;
    }

    public void setLogSession(LogSession logSession) {
        this.logSession = logSession;
    }

    private RecyclerView list() {
        return feedContainer.listView;
    }

    public int getChildCount() {
        return list().getChildCount();
    }

    public View getChildAt(int index) {
        return list().getChildAt(index);
    }

    /** The feed position of a row of the list (-1: not a row of it). */
    public int getChildPosition(View child) {
        return list().getChildAdapterPosition(child);
    }

    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager manager = list().getLayoutManager();
        // Only a LinearLayoutManager can answer this (GridLayoutManager extends it, so a grid set
        // by a LoadResult answers too); any other layout manager, or none, gives
        // RecyclerView.NO_POSITION, which is -1.
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager manager = list().getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    /** Whether the feed's videos stay still (a feed whose page plays nothing by itself). */
    public boolean isPlaybackDisabled() {
        // Always false here, so every feed's videos may play unless a subclass overrides this.
        return false;
    }
}
