/*
 * Backs a swipeable list of message-session rows from a caller-supplied list of entities. The
 * adapter keeps the same list reference it is given, so removeOnePostion and setData change or
 * swap what the caller holds and then request a redraw. getView reuses row views through the
 * holder stored as the view tag. It binds only UserMessageEntity items, then hands the row to the
 * parent's bindView for the view it returns.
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
    private Context mContext;
    private LayoutInflater inflater;
    private List<BaseNewsEntity> mDatas;

    private Set<BaseNewsEntity> mCacheEntity = new HashSet<>();

    public NewsAdapter(Context context, List<BaseNewsEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Without a context no inflater exists, so getView cannot create new rows.
        if (mContext != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public int getCount() {
        // A null list is treated as empty rather than failing.
        if (mDatas != null)
            return mDatas.size();
        else
            return 0;
    }

    public BaseNewsEntity getItem(int i) {
        return mDatas.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup group) {
        UserMessageViewholder viewholder = null;
        if (view == null && inflater != null) {
            view = inflater.inflate(R.layout.yuyin_item_user_message, group, false);
            viewholder = new UserMessageViewholder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (UserMessageViewholder) view.getTag();
        }
        // Other entity kinds are not bound, so a recycled holder keeps whatever it showed last.
        if (getItem(i) instanceof UserMessageEntity) {
            if (viewholder != null) {
                viewholder.onBind((UserMessageEntity) getItem(i));

            }
        }

        return super.bindView(i, view);
    }

    public void removeOnePostion(int index) {
        // Out-of-range or negative indexes are ignored silently, with no redraw.
        if (mDatas != null && mDatas.size() > index && index >= 0) {
            mDatas.remove(index);
            notifyDataSetChanged();
        }
    }

    public void setData(List<BaseNewsEntity> list) {
        mDatas = list;
        notifyDataSetChanged();
    }
}
