/*
 * Binds one ranking row. The constructor stores the page's logging context and finds the three
 * text views once, and bind fills them each time the list reuses the holder for another position.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;

/**
 * One row of the ranking list: the rank (position + 1), the video's title and its author's name.
 * Keeps the page's source, previous tab and tag and the list's position for the row's logs.
 */
public class TopRankHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed for the holder's life; the same values serve every entity it is later bound to.
     */
    private final Context mContext;
    private final String mSource;
    private final String mPreTab;
    private final String mPreTag;
    private final int mListPosition;
    private final TextView mRank;
    private final TextView mTitle;
    private final TextView mAuthor;
    private BaseEntity mEntity;

    public TopRankHolder(View itemView, Context context, String source, String preTab, String preTag,
                         int listPosition) {
        super(itemView);
        mContext = context;
        mSource = source;
        mPreTab = preTab;
        mPreTag = preTag;
        mListPosition = listPosition;
        // Looked up once here, not on each bind. The layout must contain all three ids, or a field
        // is null and bind fails.
        mRank = itemView.findViewById(R.id.top_rank_index);
        mTitle = itemView.findViewById(R.id.top_rank_title);
        mAuthor = itemView.findViewById(R.id.top_rank_author);
    }

    public void bind(BaseEntity entity, int position) {
        mEntity = entity;
        // The rank is one-based: position 0 shows "1" and position 9 shows "10".
        mRank.setText(String.valueOf(position + 1));
        mTitle.setText(entity.title);
        // A video without an author gets an empty line, so a recycled holder never keeps the
        // previous row's name.
        mAuthor.setText(entity.authorEntity == null ? "" : entity.authorEntity.name);
    }
}
