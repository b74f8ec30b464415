package com.baidu.sumeru.implugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's "more" panel: one cell per action (take a photo, pick from the album, send one of
 * the user's or liked videos), each an icon and its title; a tap hands the item to the listener.
 */
public class GridAdapter extends BaseAdapter {

    public interface OnItemSelectedListener {
        void onItemSelected(GridItem item);
    }

    public static class GridItem {
        private final int mTitleRes;
        private final int mIconRes;

        public GridItem(int titleRes, int iconRes) {
            mTitleRes = titleRes;
            mIconRes = iconRes;
        }

        public int getTitleRes() {
            return mTitleRes;
        }

        public int getIconRes() {
            return mIconRes;
        }
    }

    private final Context mContext;
    private final List<GridItem> mItems = new ArrayList<>();

    public GridAdapter(Context context, GridView gridView, final OnItemSelectedListener listener) {
        mContext = context;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(mItems.get(position));
            }
        });
    }

    public void initData() {
        mItems.clear();
        mItems.add(new GridItem(R.string.bd_im_take_photo, R.drawable.yinbo_im_more_camera));
        mItems.add(new GridItem(R.string.bd_im_photo_album, R.drawable.yinbo_im_more_album));
        mItems.add(new GridItem(R.string.bd_im_input_my_video, R.drawable.yinbo_im_more_video));
        mItems.add(new GridItem(R.string.bd_im_input_my_like, R.drawable.yinbo_im_more_like));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.yinbo_im_more_grid_item, parent, false);
        GridItem item = mItems.get(position);
        ((ImageView) view.findViewById(R.id.bd_im_more_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.bd_im_more_title)).setText(item.getTitleRes());
        return view;
    }
}
