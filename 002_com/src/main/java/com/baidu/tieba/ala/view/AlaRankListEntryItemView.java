/*
 * Inflates the row's layout into itself and passes the name, the place and its visibility straight
 * to two labels.
 */
package com.baidu.tieba.ala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.ranklist.IAlaRankListEntryItemView;
import com.baidu.live.sdk.R;

/**
 * One row of the rank-list entry: the list's name and the anchor's place in it.
 */
public class AlaRankListEntryItemView extends LinearLayout implements IAlaRankListEntryItemView {
    private TextView mNameView;
    private TextView mLevelView;

    public AlaRankListEntryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this row makes the layout's views its children, so the lookups below search
        // this row.
        LayoutInflater.from(context).inflate(R.layout.ala_rank_list_entry_item_view, this, true);
        // The layout must hold both ids, or the setters below throw on a null label.
        mNameView = (TextView) findViewById(R.id.ala_rank_list_entry_name);
        mLevelView = (TextView) findViewById(R.id.ala_rank_list_entry_level);
    }

    @Override
    public void setRankListName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void setRankListLevel(String level) {
        mLevelView.setText(level);
    }

    @Override
    public void setRankListLevelVisible(boolean visible) {
        // GONE also removes the place label's space from the row.
        mLevelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
