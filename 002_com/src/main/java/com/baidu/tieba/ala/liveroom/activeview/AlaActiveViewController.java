/*
 * Keeps one vertical LinearLayout column per position, created the first time addTarget sees that
 * position and kept until release. addTarget attaches the column to the given parent only while
 * the column has no parent. setVisible applies one visibility to every column. release detaches
 * them all and forgets them, so later addTarget calls build new columns. The stored live data and
 * host flag are kept for later use.
 */
package com.baidu.tieba.ala.liveroom.activeview;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * The room's activity (operation) views: one column of them in each place the room gives
 * (addTarget), shown or hidden together with the room's state.
 */
public class AlaActiveViewController {
    private final TbPageContext mPageContext;
    /**
     * The columns are keyed by the position given to addTarget, with at most one column for each
     * position.
     */
    private final SparseArray<LinearLayout> mActiveViews = new SparseArray<>();
    private AlaLiveShowData mLiveShowData;
    private boolean mIsHost;

    public AlaActiveViewController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void updateLiveData(AlaLiveShowData liveShowData) {
        mLiveShowData = liveShowData;
    }

    public void setHost(boolean isHost) {
        mIsHost = isHost;
    }

    /** Places the activity column for position in parent (none while parent is null). */
    public void addTarget(int position, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        LinearLayout column = mActiveViews.get(position);
        // A column is created only once for each position and reused on later calls.
        if (column == null) {
            column = new LinearLayout(mPageContext.getPageActivity());
            // Every column gets the same view id.
            column.setId(R.id.ala_liveroom_active_view);
            column.setOrientation(LinearLayout.VERTICAL);
            mActiveViews.put(position, column);
        }
        // A column that is already attached stays where it is, even when a different parent is
        // passed.
        if (column.getParent() == null) {
            parent.addView(column);
        }
    }

    public void setVisible(int visibility) {
        for (int i = 0; i < mActiveViews.size(); i++) {
            mActiveViews.valueAt(i).setVisibility(visibility);
        }
    }

    public void release() {
        for (int i = 0; i < mActiveViews.size(); i++) {
            LinearLayout column = mActiveViews.valueAt(i);
            // Only columns that are attached are detached; clear then drops them all.
            if (column.getParent() instanceof ViewGroup) {
                ((ViewGroup) column.getParent()).removeView(column);
            }
        }
        mActiveViews.clear();
    }
}
