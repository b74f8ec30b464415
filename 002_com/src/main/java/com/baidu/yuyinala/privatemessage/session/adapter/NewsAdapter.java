/*
 * Supplies list rows for the message list: each row is inflated from one layout, and a
 * UserMessageViewholder is cached in the view's tag, so recycled rows skip inflation. Rows whose
 * entity is a UserMessageEntity are bound through that holder. The adapter holds the caller's list
 * by reference, so removals here also change that list. Changes to the data go through setData or
 * removeOnePostion, which both notify the list to redraw.
 */
package com.baidu.yuyinala.privatemessage.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.session.entity.BaseNewsEntity;
import com.baidu.yuyinala.privatemessage.session.entity.UserMessageEntity;
import com.baidu.yuyinala.privatemessage.session.view.SwipeListAdapter;
import com.baidu.yuyinala.privatemessage.session.viewholder.UserMessageViewholder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsAdapter extends SwipeListAdapter {

    private List<BaseNewsEntity> mDatas;

    /**
     * Stays null when the adapter is built with a null context, and then getView cannot inflate
     * new rows.
     */
    private LayoutInflater inflater;

    private Context mContext;

    private Set<BaseNewsEntity> mCacheEntity = new HashSet<BaseNewsEntity>();

    public NewsAdapter(Context context, List<BaseNewsEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;

        if (mContext != null) {
            inflater = LayoutInflater.from(mContext);
        }
    }

    /**
     * An index outside 0..size-1, or a null list, is ignored without a redraw, so a stale index
     * from a swipe action does nothing.
     */
    public void removeOnePostion(int postion) {
        if (mDatas != null && mDatas.size() > postion && postion >= 0) {
            mDatas.remove(postion);
            notifyDataSetChanged();
        }
    }

    /**
     * The given list is kept as is rather than copied, so later edits by the caller show up after
     * the next notify.
     */
    public void setData(List<BaseNewsEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public BaseNewsEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserMessageViewholder holder = null;
        // A null convertView means a new row: it is inflated without attaching to the parent, and
        // its holder is stored in the tag for reuse.
        if (convertView == null && inflater != null) {
            convertView = inflater.inflate(R.layout.yuyin_item_user_message, parent, false);
            holder = new UserMessageViewholder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserMessageViewholder) convertView.getTag();
        }

        // Only UserMessageEntity items are bound; rows for other types keep whatever the recycled
        // view showed before.
        if (getItem(position) instanceof UserMessageEntity && holder != null) {
            holder.onBind((UserMessageEntity) getItem(position));
        }
        // The returned view comes from the parent class's bindView, applied to the row after
        // binding.
        return super.bindView(position, convertView);
    }
}
