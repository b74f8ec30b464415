/*
 * Supplies scene choices (AlaSceneData) to an Android list view, binding each row through
 * SceneViewHolder with its selected state and orientation. One index tracks the selection for the
 * whole adapter. A row click stores its position, redraws every row so only that one shows as
 * selected, then tells the optional listener. Callers load data with setDatas and can move the
 * selection with updateSelectIndex.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.live.data.AlaSceneData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AlaLiveExclusiveSceneAdapter extends BaseAdapter {
    private Context mContext;
    private boolean isPort;
    public List<AlaSceneData> mSceneList = new ArrayList<>();
    /**
     * -1 means no row is selected, because no position ever equals it.
     */
    private int mSelectedIndex = -1;
    private OnItemSelectedListener mOnItemSelectedListener = null;

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int i, AlaSceneData alaSceneData);
    }

    public AlaLiveExclusiveSceneAdapter(Context context, boolean isPort) {
        this.mContext = context;
        this.isPort = isPort;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The list field is public and not final, so it can be set to null from outside; a null
        // list counts as zero rows.
        if (this.mSceneList == null) {
            return 0;
        }
        return this.mSceneList.size();
    }

    public List<AlaSceneData> getDatas() {
        return this.mSceneList;
    }

    @Override // android.widget.Adapter
    public AlaSceneData getItem(int position) {
        return ListUtils.getItem(this.mSceneList, position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        SceneViewHolder holder;
        if (convertView == null) {
            // Portrait and landscape modes use different item layouts
            if (this.isPort) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ala_exclusive_scene_item, null);
            } else {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ala_exclusive_scene_land_item, null);
            }
            holder = new SceneViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SceneViewHolder) convertView.getTag();
        }
        // This relies on position being below getCount, as the framework supplies.
        final AlaSceneData data = this.mSceneList.get(position);
        holder.onBindData(data, this.mSelectedIndex == position, this.isPort);
        // A new listener is set on every bind, so a recycled view captures the position and data
        // of the row it now shows, not its earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                AlaLiveExclusiveSceneAdapter.this.mSelectedIndex = position;
                // The full refresh clears the highlight from the previously selected row.
                AlaLiveExclusiveSceneAdapter.this.notifyDataSetChanged();
                if (AlaLiveExclusiveSceneAdapter.this.mOnItemSelectedListener != null) {
                    AlaLiveExclusiveSceneAdapter.this.mOnItemSelectedListener.onItemSelected(v, position, data);
                }
            }
        });
        return convertView;
    }

    public void setDatas(List<AlaSceneData> list) {
        // A null or empty list is ignored, so the old scenes stay on screen rather than being
        // cleared.
        if (!ListUtils.isEmpty(list)) {
            this.mSceneList.clear();
            this.mSceneList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    /**
     * This does not call the item listener and does not check bounds; an index of -1 or one past
     * the end leaves no row selected.
     */
    public void updateSelectIndex(int index) {
        this.mSelectedIndex = index;
        notifyDataSetChanged();
    }
}
