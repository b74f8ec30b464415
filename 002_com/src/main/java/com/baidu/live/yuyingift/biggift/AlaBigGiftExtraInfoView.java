/*
 * Displays a big-gift sender's round avatar, name and gift name in a transparent vertical
 * LinearLayout inflated from popup_extra_info_layout. setData fills the views, and showWithAnim
 * and hideWithAnim fade the whole view over 500 ms using animations created once and cached. end
 * and onDestroy make it GONE and cancel any running animation. Only a constructor that takes
 * attributes exists, so code builds this view from XML or passes the attributes itself.
 */
package com.baidu.live.yuyingift.biggift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

public class AlaBigGiftExtraInfoView extends LinearLayout {
    private HeadImageView mAvatarImageView;
    private TextView mSenderTextView;
    private TextView mTipTextView;

    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHideAnim;

    public AlaBigGiftExtraInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * data must be non-null. Fields that are null or empty leave earlier content untouched, and
     * unlike the revision view the sender name is shown in full without truncation.
     */
    public void setData(AlaShowGiftData data) {
        if (data.portrait != null) {
            mAvatarImageView.startLoad(data.portrait, 12, false);
        }

        if (!TextUtils.isEmpty(data.userName)) {
            mSenderTextView.setText(data.userName);
        }

        if (data.giftItem != null) {
            // The tip is the gift_name_prefix string followed directly by the gift name.
            mTipTextView.setText(getResources().getString(R.string.gift_name_prefix) +
                    data.giftItem.getGift_name());
        }
    }

    public void showWithAnim() {
        setVisibility(View.VISIBLE);
        if (mShowAnim == null) {
            mShowAnim = new AlphaAnimation(0f, 1f);
            mShowAnim.setDuration(500);
            mShowAnim.setFillAfter(true);
        }
        startAnimation(mShowAnim);
    }

    /**
     * Only alpha changes here. fillAfter keeps the view invisible but still VISIBLE, and therefore
     * still laid out, until end or onDestroy.
     */
    public void hideWithAnim() {
        if (mHideAnim == null) {
            mHideAnim = new AlphaAnimation(1f, 0f);
            mHideAnim.setDuration(500);
            mHideAnim.setFillAfter(true);
        }
        startAnimation(mHideAnim);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void end() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        inflateView();
    }

    private void inflateView() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this root places the inflated children inside the vertical layout before
        // the lookups below.
        LayoutInflater.from(getContext()).inflate(R.layout.popup_extra_info_layout, this, true);
        mAvatarImageView = findViewById(R.id.iv_avatar);
        mSenderTextView = findViewById(R.id.tv_sender);
        mTipTextView = findViewById(R.id.tv_tip);
        mAvatarImageView.setIsRound(true);
        mAvatarImageView.setAutoChangeStyle(false);
        mAvatarImageView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }
}
