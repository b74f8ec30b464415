/*
 * Extends the shared feed container for the follow feed. It exposes its list for scroll listeners
 * and the player, and keeps a handed-over position and a re-layout listener that other classes set
 * and read.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;

/**
 * The follow feed's view: a feed container that also keeps the position a video was handed over
 * from (another screen played it on; -1000: none) and hands its list to the feed's player.
 */
public class DynamicFeedContainer extends FeedContainer {
    /** The position a screen handed its playing video back to; -1000: none is pending. */
    private int scrollPosition = -1000;
    private ReCalculateListener reCalculateListener;

    /** Told when the feed's rows are laid out anew and the cell to play is picked again. */
    public interface ReCalculateListener {
    }

    public DynamicFeedContainer(Context context) {
        super(context);
    }

    public DynamicFeedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the inherited list itself, so callers scroll it or attach to it directly.
     */
    public RecyclerView getRecyclerView() {
        return listView;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        listView.addOnScrollListener(listener);
    }

    /**
     * Holds the -1000 sentinel until set, so callers must compare against it before using the
     * value as a position.
     */
    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setReCalculateListener(ReCalculateListener listener) {
        reCalculateListener = listener;
    }
}
