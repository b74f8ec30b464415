/*
 * Fills list rows for AlaMyAssistWishListData entries, each showing a gift image, a gift name and
 * a count line. setData copies the given list and asks the view to refresh. getView reuses rows
 * through a small holder kept in each row's tag. The count line takes one of two looks, chosen per
 * row from mGiftNum: a positive or empty count drawn large and tinted next to an icon, or a
 * smaller muted not-assisted text.
 */
package com.baidu.tieba.ala.livewishlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.live.adp.lib.safe.JavaTypesHelper;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.widget.TbImageView;
import com.baidu.tieba.ala.data.AlaMyAssistWishListData;

import java.util.ArrayList;

public class MyAssistWishListViewAdapter extends BaseAdapter {
    private ArrayList<AlaMyAssistWishListData> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Caches the row's child views so a recycled row does not repeat the findViewById lookups.
     */
    private static class ViewHolder {
        public TbImageView mIconIV;
        public ImageView mWishIconCheng;
        public TextView mWishNameTV;
        public TextView mWishCountTV;
    }

    public MyAssistWishListViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AlaMyAssistWishListData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout's root layout params are not
            // applied. Placeholder and error images are set once here, because recycled rows keep
            // them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ala_my_assis_wish_list_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.mIconIV = (TbImageView) convertView.findViewById(R.id.gift_thumbnail);
            viewHolder.mIconIV.setDefaultBgResource(R.drawable.icon_live_gift_default);
            viewHolder.mIconIV.setDefaultErrorResource(R.drawable.icon_live_gift_default);
            viewHolder.mIconIV.setAutoChangeStyle(false);
            viewHolder.mWishNameTV = (TextView) convertView.findViewById(R.id.wish_name);
            viewHolder.mWishCountTV = (TextView) convertView.findViewById(R.id.wish_count);
            viewHolder.mWishIconCheng = (ImageView) convertView.findViewById(R.id.wish_icon_cheng);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlaMyAssistWishListData data = getItem(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (data != null) {
            viewHolder.mIconIV.startLoad(data.mGiftUrl, 10, false);
            viewHolder.mWishNameTV.setText(data.mGiftName);
            // Example: "3" parses to 3, which is positive, so the count branch shows 3. "0" parses
            // to 0 and gets the not-assisted text. An empty mGiftNum also takes the count branch,
            // so it shows the icon with empty text.
            if (TextUtils.isEmpty(data.mGiftNum) || JavaTypesHelper.toInt(data.mGiftNum, 0) > 0) {
                viewHolder.mWishIconCheng.setVisibility(View.VISIBLE);
                viewHolder.mWishCountTV.setText(String.format("%s", new Object[]{data.mGiftNum}));
                // Unit 0 is pixels, which matches getDimension, since that already returns a pixel
                // size.
                viewHolder.mWishCountTV.setTextSize(0, mContext.getResources().getDimension(R.dimen.sdk_fontsize48));
                viewHolder.mWishCountTV.setTextColor(Color.parseColor("#C4586A"));
            } else {
                viewHolder.mWishIconCheng.setVisibility(View.GONE);
                viewHolder.mWishCountTV.setText(mContext.getString(R.string.ala_my_not_assist));
                viewHolder.mWishCountTV.setTextSize(0, mContext.getResources().getDimension(R.dimen.sdk_fontsize40));
                // Every property set in the other branch is set again here, so a reused row
                // carries no styling from its previous item.
                viewHolder.mWishCountTV.setTextColor(mContext.getResources().getColor(R.color.sdk_white_alpha60));
            }
        }
        return convertView;
    }

    public void setData(ArrayList<AlaMyAssistWishListData> list) {
        // The caller's list is copied, so later changes to it do not reach the adapter until
        // setData runs again. A null list throws here.
        this.mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
