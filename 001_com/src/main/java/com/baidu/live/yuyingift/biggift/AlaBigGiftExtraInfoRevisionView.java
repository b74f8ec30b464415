/*
 * Shows a big-gift sender's round avatar, a name cut to 20 emoji-aware characters, and a tip made
 * from a string resource plus the gift name, and fades the whole view in or out. setData fills the
 * inflated child views. showWithAnim and hideWithAnim run 500 ms alpha fades that are built on
 * first use and then reused. end and onDestroy set the view GONE and drop any running or held
 * fade.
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

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        inflateView();
    }

    private void inflateView() {
        setBackgroundColor(Color.TRANSPARENT);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById lookups below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.popup_extra_info_revision_layout, this, true);
        mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        mSenderTextView = (TextView) findViewById(R.id.tv_sender);
        mTipTextView = (TextView) findViewById(R.id.tv_tip);
        mAvatarImageView.setIsRound(true);
        mAvatarImageView.setAutoChangeStyle(false);
        mAvatarImageView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }

    /**
     * The view is set GONE before clearAnimation, so removing the held alpha cannot bring the view
     * back to full opacity on screen.
     */
    public void end() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void hideWithAnim() {
        if (mHideAnim == null) {
            mHideAnim = new AlphaAnimation(1.0f, 0.0f);
            mHideAnim.setDuration(500);
            // Fill-after keeps alpha at 0 when the fade ends, so the view stays unseen but still
            // VISIBLE until end or onDestroy sets it GONE.
            mHideAnim.setFillAfter(true);
        }
        this.startAnimation(mHideAnim);
    }

    public void onDestroy() {
        setVisibility(View.GONE);
        clearAnimation();
    }

    public void setData(AlaShowGiftData data) {
        if (data.portrait != null) {
            mAvatarImageView.startLoad(data.portrait, 12, false);
        }

        // Example: a name that getTextLengthWithEmoji counts as 25 is cut to its first 20 and
        // shown with "..." appended, 23 in all, while a name of 20 or fewer is shown whole. An
        // empty or null name leaves the previous text in place.
        int maxStringLength = 20;
        if (!TextUtils.isEmpty(data.userName)) {
            String sendUserName = data.userName;
            if (TextHelper.getTextLengthWithEmoji(sendUserName) > maxStringLength) {
                sendUserName = TextHelper.subStringWithEmoji(sendUserName, maxStringLength) + "...";
            }
            mSenderTextView.setText(sendUserName);
        }

        // Without a gift item, the tip keeps whatever text an earlier call gave it.
        if (data.giftItem != null) {
            mTipTextView.setText(getResources().getString(R.string.donate)
                    + data.giftItem.getGift_name());
        }
    }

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
