/*
 * Shows a big-gift sender's round avatar, full user name and a gift-name line built from a prefix
 * string resource, stacked in a vertical LinearLayout, and fades the view in and out. setData
 * fills the inflated children. showWithAnim makes the view VISIBLE and fades it in, and
 * hideWithAnim fades it out and holds alpha 0. end and onDestroy set the view GONE and clear the
 * held animation. Both fades last 500 ms and are built on first use and reused.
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

public class AlaBigGiftExtraInfoView extends LinearLayout implements IBigGiftViewLayout {
    private HeadImageView mAvatarImageView;
    private TextView mSenderTextView;
    private TextView mTipTextView;
    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHideAnim;

    public AlaBigGiftExtraInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(VERTICAL);
        inflateView();
    }

    private void inflateView() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(VERTICAL);
        // Attaching to this view puts the layout's children under the vertical LinearLayout set
        // just above.
        LayoutInflater.from(getContext()).inflate(R.layout.popup_extra_info_layout, this, true);
        mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        mSenderTextView = (TextView) findViewById(R.id.tv_sender);
        mTipTextView = (TextView) findViewById(R.id.tv_tip);
        mAvatarImageView.setIsRound(true);
        mAvatarImageView.setAutoChangeStyle(false);
        mAvatarImageView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }

    public void end() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void hideWithAnim() {
        if (mHideAnim == null) {
            mHideAnim = new AlphaAnimation(1.0f, 0.0f);
            mHideAnim.setDuration(500);
            mHideAnim.setFillAfter(true);
        }
        this.startAnimation(mHideAnim);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    /**
     * Null or empty fields are skipped, so their views keep the text or image from an earlier
     * call. Unlike in the revision view, the name is never shortened.
     */
    public void setData(AlaShowGiftData data) {
        if (data.portrait != null) {
            mAvatarImageView.startLoad(data.portrait, 12, false);
        }

        if (!TextUtils.isEmpty(data.userName)) {
            String sendUserName = data.userName;
            mSenderTextView.setText(sendUserName);
        }

        if (data.giftItem != null) {
            mTipTextView.setText(getResources().getString(R.string.gift_name_prefix)
                    + data.giftItem.getGift_name());
        }
    }

    /**
     * Visibility is set before the fade starts so that the fade is drawn. A later hide leaves the
     * view VISIBLE at alpha 0.
     */
    public void showWithAnim() {
        setVisibility(View.VISIBLE);
        if (mShowAnim == null) {
            mShowAnim = new AlphaAnimation(0.0f, 1.0f);
            mShowAnim.setDuration(500);
            mShowAnim.setFillAfter(true);
        }
        this.startAnimation(mShowAnim);
    }
}
