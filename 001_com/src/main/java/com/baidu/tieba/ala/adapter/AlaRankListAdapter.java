/*
 * Adapts a list of ranked users to rows whose binding is done by AlaRankListViewHolder. The rank
 * type, live id, host flag and last-room info given to the constructor are handed to each holder
 * when its row is inflated. The holder then binds each item together with its position.
 */
package com.baidu.tieba.ala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.tieba.ala.data.AlaRankListUserInfo;
import com.baidu.tieba.ala.view.AlaRankListViewHolder;

import java.util.ArrayList;

public class AlaRankListAdapter extends BaseAdapter {
    private long mCurLiveId;
    private boolean mIsFromHost;
    private AlaLastLiveroomInfo mAlaLastLiveroomInfo;
    private Context mContext;
    private ArrayList<AlaRankListUserInfo> mRankListData;
    private String mRankType;

    public AlaRankListAdapter(Context context, String rankType, long curLiveId, boolean isFromHost, AlaLastLiveroomInfo alaLastLiveroomInfo) {
        this.mContext = context;
        this.mRankType = rankType;
        this.mCurLiveId = curLiveId;
        this.mIsFromHost = isFromHost;
        this.mAlaLastLiveroomInfo = alaLastLiveroomInfo;
    }

    public int getCount() {
        return this.mRankListData == null ? 0 : this.mRankListData.size();
    }

    public Object getItem(int position) {
        return this.mRankListData == null ? null : this.mRankListData.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AlaRankListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ala_rank_list_item_view, null);
            // A holder is made once per inflated row and reused through the tag, so the
            // constructor values it receives are the same for every row.
            holder = new AlaRankListViewHolder(this.mContext, convertView, this.mRankType, this.mCurLiveId, this.mIsFromHost, this.mAlaLastLiveroomInfo);
            convertView.setTag(holder);
        } else {
            holder = (AlaRankListViewHolder) convertView.getTag();
        }
        // getView is only called for positions below getCount, which is 0 while the list is null,
        // so the list is non-null here.
        holder.onBindData(this.mRankListData.get(position), position);
        return convertView;
    }

    public boolean isEmpty() {
        return this.mRankListData == null || this.mRankListData.size() == 0;
    }

    /**
     * The list is reused across calls. A null argument leaves it empty, and isEmpty then reports
     * true.
     */
    public void setData(ArrayList<AlaRankListUserInfo> data) {
        if (this.mRankListData == null) {
            this.mRankListData = new ArrayList();
        } else {
            this.mRankListData.clear();
        }
        if (data != null) {
            this.mRankListData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
