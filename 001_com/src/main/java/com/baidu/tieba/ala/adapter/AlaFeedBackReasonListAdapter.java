/*
 * Lists feedback reasons as text rows and tracks one selected position, which getView shows by
 * marking that row's text view as selected.
 */
package com.baidu.tieba.ala.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.tieba.ala.data.AlaFeedBackReasonListItemData;

import java.util.ArrayList;
import java.util.List;

public class AlaFeedBackReasonListAdapter extends BaseAdapter {
    private List<AlaFeedBackReasonListItemData> mDataList;
    /**
     * A value of -1 means no row is selected. setData does not reset it, so a selection survives a
     * change of data.
     */
    private int mSelectedPos = -1;
    private TbPageContext mTbPageContext;

    public AlaFeedBackReasonListAdapter(TbPageContext tbPageContext) {
        this.mTbPageContext = tbPageContext;
    }

    public int getCount() {
        return ListUtils.getCount(this.mDataList);
    }

    public AlaFeedBackReasonListItemData getItem(int position) {
        return ListUtils.getItem(this.mDataList, position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching lets the row take the parent's layout
            // params.
            view = LayoutInflater.from(this.mTbPageContext.getPageActivity()).inflate(R.layout.ala_choose_feedback_reason_item_layout, parent, false);
            holder.reasonItemTv = (TextView) view.findViewById(R.id.id_feedback_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        AlaFeedBackReasonListItemData reasonItemData = getItem(position);
        if (reasonItemData != null) {
            holder.reasonItemTv.setText(reasonItemData.getReasonItem());
        }
        // Selection is set both ways because rows are recycled; otherwise a row reused from the
        // selected position would stay highlighted.
        if (position == this.mSelectedPos) {
            holder.reasonItemTv.setSelected(true);
        } else {
            holder.reasonItemTv.setSelected(false);
        }
        return view;
    }

    /**
     * The list is created on first use, and a null argument leaves it empty.
     */
    public void setData(List<AlaFeedBackReasonListItemData> dataList) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList();
        } else {
            this.mDataList.clear();
        }
        if (dataList != null) {
            this.mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return this.mSelectedPos;
    }

    /**
     * This only stores the position, so the caller must call notifyDataSetChanged for visible rows
     * to update.
     */
    public void setSelectedPos(int selectedPos) {
        this.mSelectedPos = selectedPos;
    }

    private class ViewHolder {
        public TextView reasonItemTv;

        private ViewHolder() {
        }
    }
}
