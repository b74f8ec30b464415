/*
 * Grid adapter for scene choices. It keeps its own copy of the scene list and inflates a portrait
 * or landscape row layout, chosen once at construction. Each row is bound through a
 * SceneViewHolder with a selected flag. Selection is a single index where -1 means none. It
 * changes through updateSelectIndex or a tap on a row, and both redraw the whole grid. A tap also
 * reports the view, the position and the scene to the registered listener.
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
    private boolean mIsPort;
    public List<AlaSceneData> mSceneList = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener = null;
    /**
     * Compared with each row position in getView. Any value outside 0 to count-1, such as the
     * starting -1, highlights no row.
     */
    private int mSelectedIndex = -1;

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int i, AlaSceneData alaSceneData);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    public AlaLiveExclusiveSceneAdapter(Context context, boolean isPort) {
        this.mContext = context;
        this.mIsPort = isPort;
    }

    public void updateSelectIndex(int i) {
        this.mSelectedIndex = i;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The list field is created at declaration, so the null branch only matters if the public
        // field is reassigned.
        return this.mSceneList == null ? 0 : this.mSceneList.size();
    }

    @Override // android.widget.Adapter
    public AlaSceneData getItem(int i) {
        return ListUtils.getItem(this.mSceneList, i);
    }

    /**
     * A null or empty input is ignored, so the scenes shown before stay in place. Otherwise the
     * list is replaced as a whole, not merged.
     */
    public void setDatas(List<AlaSceneData> list) {
        if (!ListUtils.isEmpty(list)) {
            this.mSceneList.clear();
            this.mSceneList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<AlaSceneData> getDatas() {
        return this.mSceneList;
    }

    @Override // android.widget.Adapter
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SceneViewHolder sceneViewHolder;
        // Holder pattern: a newly inflated row stores its holder as the tag, and a recycled row
        // reuses it. Since mIsPort never changes after construction, a recycled row always has the
        // layout this adapter inflates.
        if (view == null) {
            if (this.mIsPort) {
                view = LayoutInflater.from(this.mContext).inflate(R.layout.ala_exclusive_scene_item, null);
            } else {
                view = LayoutInflater.from(this.mContext).inflate(R.layout.ala_exclusive_scene_land_item, null);
            }
            sceneViewHolder = new SceneViewHolder(view);
            view.setTag(sceneViewHolder);
        } else {
            sceneViewHolder = (SceneViewHolder) view.getTag();
        }
        // Reads the list directly by position, unlike getItem, which goes through ListUtils.
        final AlaSceneData alaSceneData = this.mSceneList.get(i);
        if (this.mSelectedIndex == i) {
            sceneViewHolder.onBindData(alaSceneData, true, this.mIsPort);
        } else {
            sceneViewHolder.onBindData(alaSceneData, false, this.mIsPort);
        }
        // A new listener is attached on every bind, so the captured position and scene always
        // match the row's current data. Tapping row 3 sets the selection to 3, redraws every row,
        // then passes 3 and that row's scene to the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                AlaLiveExclusiveSceneAdapter.this.mSelectedIndex = i;
                AlaLiveExclusiveSceneAdapter.this.notifyDataSetChanged();
                if (AlaLiveExclusiveSceneAdapter.this.mOnItemSelectedListener != null) {
                    AlaLiveExclusiveSceneAdapter.this.mOnItemSelectedListener.onItemSelected(clickedView, i, alaSceneData);
                }
            }
        });
        return view;
    }
}
