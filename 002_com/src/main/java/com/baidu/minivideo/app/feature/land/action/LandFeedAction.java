/*
 * Adds the index of the current row to the feed action. selectPosition stores it, asks the list's
 * adapter to redraw the affected rows, and scrolls the list to it.
 */
package com.baidu.minivideo.app.feature.land.action;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;

/**
 * The action of a detail page's list of videos: which row is the video the page shows (-1: none
 * chosen yet), kept in view.
 */
public class LandFeedAction extends FeedAction {
    private int currentPosition = -1;

    /** channel: the detail page's channel (the list's rows log nothing). */
    public LandFeedAction(FeedContainer feedContainer, String channel) {
        super(feedContainer);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Marks the row at position as the current one and scrolls it into view (smoothly or at once);
     * refreshAll shows every row anew, else only the rows that change.
     */
    public void selectPosition(int position, boolean refreshAll, boolean smooth) {
        int previous = currentPosition;
        currentPosition = position;
        RecyclerView list = feedContainer.listView;
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The new position is stored even when it is out of range or no adapter is set; only the
        // redraw and scroll are skipped.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Before a first choice the rows were marked by the entity the list opened with.
        if (refreshAll || previous < 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Example: moving from row 2 to row 5 redraws only rows 2 and 5. A previous row beyond
            // the current count, after the list shrank, is not notified.
            if (previous >= 0 && previous < adapter.getItemCount()) {
                adapter.notifyItemChanged(previous);
            }
            adapter.notifyItemChanged(position);
        }
        // smoothScrollToPosition animates; scrollToPosition jumps, bringing the row just into
        // view.
        if (smooth) {
            list.smoothScrollToPosition(position);
        } else {
            list.scrollToPosition(position);
        }
    }
}
