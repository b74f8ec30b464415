/*
 * Base holder for feed rows: a FeedFactory creates it, and FeedContainer's adapter calls bindData
 * with the row's item and adapter position each time the row is shown or reused.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A feed row's holder: its root view, bound to one item at a time.
 */
public abstract class FeedViewHolder extends RecyclerView.ViewHolder {
    protected final View mRoot;

    public FeedViewHolder(View itemView) {
        super(itemView);
        mRoot = itemView;
    }

    public abstract void bindData(FeedItem data, int position);
}
