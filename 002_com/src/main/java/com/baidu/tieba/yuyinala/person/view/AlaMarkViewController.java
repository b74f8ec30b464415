/*
 * Rebuilds the badge row of a person card each time data is set. It clears the icon layout, adds
 * one square image view per mark URL and starts loading each, or hides the layout when there are
 * no marks. The root view only supplies the resources for the icon size.
 */
package com.baidu.tieba.yuyinala.person.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.widget.TbImageView;

/**
 * The user's marks (badge images) on a person card, one image per mark in the icon layout; the
 * layout is hidden when the user has none.
 */
public class AlaMarkViewController {
    private final Context mContext;
    private final ViewGroup mIconLayout;
    private final View mRootView;

    public AlaMarkViewController(Context context, View iconLayout, View rootView) {
        mContext = context;
        mIconLayout = (ViewGroup) iconLayout;
        mRootView = rootView;
    }

    public void setData(AlaUserInfoData user) {
        // Without an icon layout, every call does nothing.
        if (mIconLayout == null) {
            return;
        }
        // Clearing first keeps a repeated call from adding the new marks after the previous
        // user's.
        mIconLayout.removeAllViews();
        if (user == null || user.mark_pics.isEmpty()) {
            mIconLayout.setVisibility(View.GONE);
            return;
        }
        int size = mRootView.getResources().getDimensionPixelSize(R.dimen.sdk_ds32);
        for (String url : user.mark_pics) {
            TbImageView mark = new TbImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The gap is a quarter of the icon size, rounded down by integer division; for
            // example, a 40px icon gets a 10px right margin.
            lp.rightMargin = size / 4;
            mIconLayout.addView(mark, lp);
            mark.startLoad(url, 10, false, false);
        }
        mIconLayout.setVisibility(View.VISIBLE);
    }
}
