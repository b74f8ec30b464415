/*
 * Base row that keeps its bound position, an optional listener and a tap throttle.
 * ItemActionListener adapts the two generic callbacks to named ones, passing every event value to
 * removeItemAt as its viewId.
 */
package com.baidu.minivideo.widget.recyclerview;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerViewAdapter: bound to one item at a time, at the position it was last
 * bound to; it tells its listener of taps and of row events (1: the row's item is to be removed).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private static final long CLICK_INTERVAL = 500;

    /**
     * Written by the adapter on each bind, so it is the last bound position, not a live one.
     */
    public int position;
    protected OnItemListener itemListener;
    private long lastClickTime;

    public interface OnItemListener {
        void onItemClick(BaseViewHolder holder);

        void onItemEvent(BaseViewHolder holder, int event);
    }

    /** The adapter's side of the rows' listener: a tap, and a row action (1: remove the item). */
    public interface ItemActionListener extends OnItemListener {
        void onItemClicked(BaseViewHolder holder);

        void removeItemAt(BaseViewHolder holder, int viewId);

        @Override
        default void onItemClick(BaseViewHolder holder) {
            onItemClicked(holder);
        }

        @Override
        default void onItemEvent(BaseViewHolder holder, int event) {
            // The event number is passed on unchanged as the viewId argument.
            removeItemAt(holder, event);
        }
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, OnItemListener itemListener) {
        super(itemView);
        this.itemListener = itemListener;
    }

    public abstract void bindData(int position, Object data);

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    /** False for a second tap within half a second of the last one taken. */
    protected boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap yet. With taps at 1000 and 1300 ms the second is refused, and one at
        // 1600 ms is taken, since refused taps do not move the window.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
