/*
 * Gives the room the entry's root view and its two rows, plus switches for showing, for starting
 * and stopping the tag refresh, and destory.
 */
package com.baidu.live.ranklist;

import android.view.View;

/**
 * The rank-list entry a live room shows beside its anchor: the entry view, its two rows, and the
 * periodic refresh of the anchor's ranks.
 */
public interface IAlaRankListEntryView {
    View getRankListEntryView();

    IAlaRankListEntryItemView getFirstRankListView();

    IAlaRankListEntryItemView getSecondRankListView();

    void setCanVisible(boolean canVisible);

    void startRequestEntryTag();

    void stopRequestEntryTag();

    void destory();
}
