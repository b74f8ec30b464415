/*
 * Adapts a list of NewsItem rows to a RecyclerView, each row drawn by a holder picked from the
 * item's own view type. getItemViewType maps each item's getViewType() through
 * AssistantChatTypes.TPL_TYPE_MAP to an integer, and createItemViewHolder turns that integer into
 * a layout and holder that report actions back to this adapter. Group message holders register
 * their observer with MessageObservableManager while attached to the window and drop it on detach.
 * User and group message items are added to a set the first time they are bound.
 */
package com.baidu.minivideo.app.feature.news.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsBannerViewholder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsDynamicCommentViewHolder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsDynamicLikeViewHolder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsFollowViewholder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsLoadmoreViewholder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsMainStyleViewHolder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsMergeViewHolder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsSystemViewholder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsVideoCommentViewholder;
import com.baidu.minivideo.app.feature.news.view.viewholder.NewsVideoLikeViewholder;
import com.baidu.minivideo.im.observer.MessageObservableManager;
import com.baidu.minivideo.im.viewholder.GroupMessageViewholder;
import com.baidu.minivideo.im.viewholder.UserMessageViewholder;
import com.baidu.minivideo.widget.BannerView;
import com.baidu.minivideo.widget.LoadMoreView;
import com.baidu.minivideo.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.minivideo.widget.recyclerview.BaseViewHolder;
import com.baidu.minivideo.widget.recyclerview.DefaultViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsInnerTypeRecyclerviewAdapter extends BaseRecyclerViewAdapter implements BaseViewHolder.ItemActionListener {
    /**
     * Items of user or group message rows already bound; duplicates are judged by NewsItem's
     * equals and hashCode, as in any HashSet.
     */
    private Set<NewsItem> mCacheEntity = new HashSet<>();


    @Override
    protected Object getItemData(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null when there is no list; an index outside the list throws from List.get rather
     * than returning null.
     */
    protected NewsItem getItemAt(int position) {
        if (mData != null) {
            return ((List<NewsItem>) mData).get(position);
        }
        return null;
    }

    public NewsInnerTypeRecyclerviewAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Returns null for any view type without a case, so getItemViewType must only yield integers
     * handled here. Inflated rows pass the parent with attach set to false so layout params come
     * from the parent while RecyclerView does the attaching itself. Types 0 and 3 build their view
     * in code instead of from a layout.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        NewsVideoCommentViewholder newsVideoCommentViewholder;
        View itemview;
        switch (viewType) {
            case 0:
                LoadMoreView moreView = new LoadMoreView(context);
                holder = new NewsLoadmoreViewholder(moreView);
                break;
            case 1:
                itemview = mInflater.inflate(R.layout.item_news_type_system, parent, false);
                holder = new NewsSystemViewholder(itemview, this);
                break;
            case 2:
                itemview = mInflater.inflate(R.layout.item_news_type_interval, parent, false);
                holder = new DefaultViewHolder(itemview);
                break;
            case 7:
                itemview = mInflater.inflate(R.layout.item_user_message, parent, false);
                holder = new UserMessageViewholder(itemview, this);
                break;
            case 9:
                itemview = mInflater.inflate(R.layout.item_news_type_merge, parent, false);
                holder = new NewsMergeViewHolder(itemview, this);
                break;
            case 10:
                itemview = mInflater.inflate(R.layout.item_group_message, parent, false);
                holder = new GroupMessageViewholder(itemview, this);
                break;
            case 3:
                BannerView banner = new BannerView(context);
                holder = new NewsBannerViewholder(banner);
                break;
            case 6:
                itemview = mInflater.inflate(R.layout.item_news_type_comment, parent, false);
                // Types 6, 19, 13 and 14 all reuse the comment layout and holder; only the stat
                // tag passed to setStatTags tells them apart.
                newsVideoCommentViewholder = new NewsVideoCommentViewholder(itemview, this);
                newsVideoCommentViewholder.setStatTags("message_comment", "");
                holder = newsVideoCommentViewholder;
                break;
            case 19:
                itemview = mInflater.inflate(R.layout.item_news_type_comment, parent, false);
                newsVideoCommentViewholder = new NewsVideoCommentViewholder(itemview, this);
                newsVideoCommentViewholder.setStatTags("message_comment_reply", "");
                holder = newsVideoCommentViewholder;
                break;
            case 13:
            case 14:
                itemview = mInflater.inflate(R.layout.item_news_type_comment, parent, false);
                newsVideoCommentViewholder = new NewsVideoCommentViewholder(itemview, this);
                newsVideoCommentViewholder.setStatTags("message_zan", "");
                holder = newsVideoCommentViewholder;
                break;
            case 5:
                itemview = mInflater.inflate(R.layout.item_news_type_follow, parent, false);
                holder = new NewsFollowViewholder(itemview, this);
                break;
            case 4:
                itemview = mInflater.inflate(R.layout.item_news_type_like, parent, false);
                holder = new NewsVideoLikeViewholder(itemview, this);
                break;
            case 12:
                itemview = mInflater.inflate(R.layout.item_news_type_mainitem, parent, false);
                holder = new NewsMainStyleViewHolder(itemview, this);
                break;
            // Comments on and likes of the user's posts share one row layout.
            case 15:
                itemview = mInflater.inflate(R.layout.item_news_type_dynamic, parent, false);
                holder = new NewsDynamicCommentViewHolder(itemview, this);
                break;
            case 16:
                itemview = mInflater.inflate(R.layout.item_news_type_dynamic, parent, false);
                holder = new NewsDynamicLikeViewHolder(itemview, this);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void bindItemView(BaseViewHolder holder, int position) {
        // The base binding runs first, then the item is recorded in mCacheEntity if it is a
        // message row.
        super.bindItemView(holder, position);
        cacheMessageEntity(holder, position);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The base attach logic runs inside registerGroupObserver, so this override must not call
        // super again.
        registerGroupObserver((BaseViewHolder) holder);

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        unregisterGroupObserver((BaseViewHolder) holder);
    }

    /**
     * Adds a group row's observer only while it is on screen; paired with unregisterGroupObserver
     * on detach, recycled holders never stay registered.
     */
    public void registerGroupObserver(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof GroupMessageViewholder) {
            MessageObservableManager.getInstance().addObserver(((GroupMessageViewholder) holder).getObserver());
        }
    }

    /**
     * Removing on detach keeps the manager from holding holders RecyclerView has taken off screen.
     */
    public void unregisterGroupObserver(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof GroupMessageViewholder) {
            MessageObservableManager.getInstance().deleteObserver(((GroupMessageViewholder) holder).getObserver());
        }
    }

    /**
     * Only user and group message holders record their item; every other holder leaves the set
     * unchanged. The contains check makes a second bind of the same item, such as after scrolling
     * back, a no-op.
     */
    private void cacheMessageEntity(BaseViewHolder holder, int position) {
        if (holder instanceof UserMessageViewholder || holder instanceof GroupMessageViewholder) {
            boolean isContain = mCacheEntity.contains(((List) mData).get(position));
            if (!isContain) {
                mCacheEntity.add((NewsItem) ((List) mData).get(position));
                boolean isGroupMessage = holder instanceof GroupMessageViewholder;
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return mData != null ? ((List) mData).size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null item at the position falls back to the base type, as does a view
        // type missing from TPL_TYPE_MAP.
        if (mData != null && ((List) mData).get(position) != null) {
            Integer type = AssistantChatTypes.TPL_TYPE_MAP.get(((NewsItem) ((List) mData).get(position)).getViewType());
            if (type != null) {
                return type;
            }
            return super.getItemViewType(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both RecyclerView entry points are routed through bindItemView and createItemViewHolder
        // so the overrides above take effect.
        bindItemView((BaseViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onItemClicked(BaseViewHolder holder) {
        // Does nothing when no click listener is set; otherwise reports the row view and the
        // holder's stored position.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(holder.itemView, holder.position);
        }
    }

    // Action 1 removes the holder's item from the list
    @Override
    public void removeItemAt(BaseViewHolder holder, int viewId) {
        // Any other viewId is ignored, as is a position at or past the end: with five items,
        // position 4 is removed and position 5 is not.
        if (1 == viewId && holder.position < ((List) mData).size()) {
            ((List) mData).remove(holder.position);
            notifyItemRemoved(holder.position);
            // After the removal animation is posted, the full refresh makes every visible row
            // rebind, so the rows after the removed one are rebound at their new indexes.
            notifyDataSetChanged();
        }
    }

}
