/*
 * Feeds a RecyclerView with one rank row per entity and one trailing load-more row. The view type
 * depends only on whether the position equals the entity count. Rank rows get the adapter's
 * source, tab, tag and list position when they are created, and a tap reports the row position to
 * an optional listener.
 */
package com.baidu.minivideo.app.feature.land.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.pridatec.holder.LoadMoreHolder;
import com.pridatec.view.CommentLoadMoreView;

import java.util.List;

public class TopRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<BaseEntity> entities;
    private String source;
    private String mPreTab;
    private String mPreTag;
    /**
     * Passed to each TopRankHolder at creation, so holders created before a later setData keep the
     * old value.
     */
    private int mPosition;

    private OnItemClickListener listener;

    public TopRankAdapter(Context context, String source, String from, String caller) {
        this.mContext = context;
        this.source = source;
        this.mPreTab = from;
        this.mPreTag = caller;
    }

    public void setData(List<BaseEntity> entities, int position) {
        // The list is stored by reference and the whole adapter refreshes; a null list shows no
        // rows, not even the load-more row.
        this.entities = entities;
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Type 1001 is the trailing load-more row and 1002 is a rank row, as chosen in
            // getItemViewType.
            case 1001:
                CommentLoadMoreView loadMoreView = new CommentLoadMoreView(mContext);
                holder = new LoadMoreHolder(loadMoreView);
                break;
            case 1002:
                View cellView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_item_top_rank, parent, false);
                holder = new TopRankHolder(cellView, mContext, source, mPreTab, mPreTag, mPosition);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).setLoading(true);
        } else if (holder instanceof TopRankHolder) {
            ((TopRankHolder) holder).bind(entities.get(position), position);
            // The position is captured at bind time, so the reported index is the one from the
            // last bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 entities give 4 rows, with row 3 as the load-more row; a null list gives 0.
        return entities == null ? 0 : entities.size() + 1;
    }

    private boolean isLastPosition(int position) {
        // True only for the row just after the last entity, at index entities.size().
        return entities != null && entities.size() == position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLastPosition(position)) {
            return 1001;// 加载更多
        } else {
            return 1002;// 榜单视图
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
