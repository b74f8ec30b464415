/*
 * Backs the main wish-list view: each row shows one AlaGetWishListData entry, bound through a
 * WishListViewHolder kept in the row's tag. Two sources are merged per row: the base list from
 * setData, and optional live progress entries from setmWishListData, matched by wish id. Guest
 * mode and the current time are pushed into each holder before binding. The current time is in
 * seconds, and 0 or less means the device clock. One SparseArray of countdown timers is shared
 * with every holder, so a reused row can stop its old countdown, and cancelAllTimers stops them
 * all.
 */
package com.baidu.tieba.ala.livewishlist.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.live.data.AlaLiveWishListData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.tieba.ala.data.AlaGetWishListData;
import com.baidu.tieba.ala.livewishlist.holder.WishListViewHolder;

import java.util.ArrayList;

public class WishListViewAdapter extends BaseAdapter {
    private boolean isGUestState;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * In seconds, since the holder multiplies it by 1000. 0, the default, makes the holder fall
     * back to the device clock.
     */
    private long mCurrentTime;
    private ArrayList<AlaGetWishListData> mList;
    private ArrayList<AlaLiveWishListData> mWishListData;
    /**
     * Keys are end-time view hash codes, so there is at most one timer per row view that has ever
     * been bound.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public WishListViewAdapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.countDownCounters = new SparseArray<>();
    }

    /**
     * Every stored timer is cancelled, but the entries stay in the array. Timers left running keep
     * ticking and keep writing to their row's end-time text.
     */
    public void cancelAllTimers() {
        if (this.countDownCounters != null) {
            int size = this.countDownCounters.size();
            for (int i = 0; i < size; i++) {
                CountDownTimer countDownTimer = this.countDownCounters.get(this.countDownCounters.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    public int getCount() {
        return this.mList.size();
    }

    public ArrayList<AlaGetWishListData> getData() {
        return this.mList;
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        WishListViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ala_wish_list_item_view, null);
            viewHolder = new WishListViewHolder(this.mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WishListViewHolder) convertView.getTag();
        }
        AlaGetWishListData alaGetWishListData = this.mList.get(index);
        // Cleared first because a recycled holder still carries the previous row's live data.
        // Without this, a row with no match would show another wish's progress.
        viewHolder.setmWishData(null);
        if (!ListUtils.isEmpty(this.mWishListData)) {
            for (int i = 0; i < this.mWishListData.size(); i++) {
                // The first live entry whose wish_id string equals this row's mWishID wins. The
                // scan is linear for each bound row.
                if (this.mWishListData.get(i).wish_id.equals(alaGetWishListData.mWishID)) {
                    viewHolder.setmWishData(this.mWishListData.get(i));
                    break;
                }
            }
        }
        // Both values must be set before onBindData, which reads them to pick the status look and
        // to compute the time left.
        viewHolder.setIsGUestState(this.isGUestState);
        viewHolder.setCurrentTime(this.mCurrentTime);
        viewHolder.onBindData(index, this.countDownCounters, alaGetWishListData);
        return convertView;
    }

    public void setCurrentTime(long currentTime) {
        this.mCurrentTime = currentTime;
    }

    public void setData(ArrayList<AlaGetWishListData> list) {
        // The caller's list itself is stored, not a copy, so getData returns the same objects. The
        // holder also writes progress and expiry back into them.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setIsGUestState(boolean isGUestState) {
        this.isGUestState = isGUestState;
    }

    public void setmWishListData(ArrayList<AlaLiveWishListData> mWishListData) {
        // A null or empty list simply leaves every row without live data.
        this.mWishListData = mWishListData;
        notifyDataSetChanged();
    }
}
