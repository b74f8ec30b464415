/*
 * Generic adapter that leaves row creation to subclasses and does the binding itself.
 * onCreateViewHolder delegates to createItemViewHolder, and onBindViewHolder passes each row
 * through bindItemView, which stamps the position on the holder and hands it the item there.
 */
package com.baidu.minivideo.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a list of items whose rows are BaseViewHolders: a row is bound to its
 * position and the item there; a listener may hear row taps.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater mInflater;
    /**
     * Raw list, may be null; a null list counts as empty.
     */
    protected List mData;
    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerViewAdapter(Context context, List data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected Object getItemData(int position) {
        // Out-of-range positions are not checked here; the list's own get decides.
        return mData == null ? null : mData.get(position);
    }

    public void bindItemView(BaseViewHolder holder, int position) {
        // The position is stored before bindData so the holder can use it while binding.
        holder.position = position;
        holder.bindData(position, getItemData(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which returns
        // BaseViewHolder.
        bindItemView((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
