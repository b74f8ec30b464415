/*
 * Shows a big-gift sender's round avatar, name and a donate line for the gift in a transparent
 * FrameLayout inflated from popup_extra_info_revision_layout. Callers fill it with setData, then
 * fade it in and out with showWithAnim and hideWithAnim. end and onDestroy hide it at once and
 * cancel any running fade. Both fade animations are built on first use and reused afterwards.
 */
package com.baidu.live.yuyingift.biggift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

public class AlaBigGiftExtraInfoRevisionView extends FrameLayout {
    private HeadImageView mAvatarImageView;
    private TextView mSenderTextView;
    private TextView mTipTextView;

    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHideAnim;

    public AlaBigGiftExtraInfoRevisionView(Context context) {
        this(context, null);
    }

    public AlaBigGiftExtraInfoRevisionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * data must be non-null. A null portrait, empty name or null gift item leaves the previous
     * image or text in place, so a reused view can keep values from an earlier gift.
     */
    public void setData(AlaShowGiftData data) {
        if (data.portrait != null) {
            mAvatarImageView.startLoad(data.portrait, 12, false);
        }

        if (!TextUtils.isEmpty(data.userName)) {
            String nameStr = data.userName;
            // Length is measured by TextHelper. A name longer than 20 is cut to its first 20 units
            // plus an ellipsis; for example, a 25-character name shows 20 characters followed by
            // "...".
            if (TextHelper.getTextLengthWithEmoji(nameStr) > 20) {
                nameStr = TextHelper.subStringWithEmoji(nameStr, 20) + "...";
            }
            mSenderTextView.setText(nameStr);
        }

        if (data.giftItem != null) {
            // The donate string and the gift name are concatenated with no separator between them.
            mTipTextView.setText(getResources().getString(R.string.donate) +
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
     * Visibility stays VISIBLE. fillAfter holds the view at zero alpha after the 500 ms fade until
     * end or onDestroy sets it GONE.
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
        inflateView();
    }

    private void inflateView() {
        setBackgroundColor(Color.TRANSPARENT);
        // Inflating with this as the attached root makes the layout's children direct children of
        // this view, which lets the findViewById calls below resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.popup_extra_info_revision_layout, this, true);
        mAvatarImageView = findViewById(R.id.iv_avatar);
        mSenderTextView = findViewById(R.id.tv_sender);
        mTipTextView = findViewById(R.id.tv_tip);
        mAvatarImageView.setIsRound(true);
        mAvatarImageView.setAutoChangeStyle(false);
        mAvatarImageView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }
}
