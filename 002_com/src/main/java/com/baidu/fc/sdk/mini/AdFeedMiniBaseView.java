/*
 * Base class for the small feed ad cards. initViews paints the feed ad background colour and, once
 * a content view exists, wires an AdOperateHolder to the operate area, show area, head image
 * layout, brand image and brand text. AdFeedMiniImageView calls it first and then finds its own
 * views.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.fc.nativeads.R;
import com.baidu.fc.sdk.AdBaseView;

/**
 * 小卡的基类
 */
public abstract class AdFeedMiniBaseView extends AdBaseView {
    protected AdOperateHolder operateHolder;   //运营位控制类

    protected ViewGroup showArea;              //展示区父类控件

    public AdFeedMiniBaseView(Context context) {
        this(context, null);
    }

    public AdFeedMiniBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeedMiniBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // The background is set before the content check, so a card without a layout still gets
        // the colour.
        setBackgroundColor(getResources().getColor(R.color.feed_ad_bg_color));
        // Without a content view it returns early, and operateHolder and showArea stay null.
        if (contentView == null){
            return;
        }
        operateHolder = new AdOperateHolder(findViewById(R.id.common_ad_operate));
        showArea = findViewById(R.id.ad_show_area);
        // The head image layout is also handed to the holder, so both point at the same view.
        headImageLayout = findViewById(R.id.fl_head_img);
        operateHolder.brandImage = findViewById(R.id.ad_brand_img);
        operateHolder.brandText = findViewById(R.id.ad_brand_tv_random);
        operateHolder.headImageLayout = headImageLayout;
    }
}
