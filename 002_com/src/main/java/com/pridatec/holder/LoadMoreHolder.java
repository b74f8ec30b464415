/*
 * Wraps one load-more row for a RecyclerView adapter.
 */
package com.pridatec.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatec.view.CommentLoadMoreView;

/**
 * Holds a list's trailing {@link CommentLoadMoreView} row.
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder {

    public LoadMoreHolder(CommentLoadMoreView itemView) {
        super(itemView);
    }

    /**
     * The constructor accepts only a CommentLoadMoreView, so this cast always succeeds.
     */
    public void setLoading(boolean loading) {
        ((CommentLoadMoreView) itemView).setLoading(loading);
    }
}
