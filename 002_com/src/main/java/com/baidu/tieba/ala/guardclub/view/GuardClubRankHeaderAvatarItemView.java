/*
 * Avatar cell for the guard club rank header: a round avatar, a level badge and, while the item is
 * marked live, a looping Lottie overlay plus a pulsing scale on the avatar. setData loads both
 * images and switches the live state. startLiveAnim and cancelLiveAnim can also be called from
 * outside, but startLiveAnim does nothing unless the last setData marked the item live. release
 * stops image loads and animations.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.widget.TbImageView;
import com.tb.airbnb.lottie.LottieAnimationView;

public class GuardClubRankHeaderAvatarItemView extends FrameLayout {
    private HeadImageView mAvatarImageView;
    private TbImageView mLevelImageView;
    private LottieAnimationView mLiveAnimationView;
    private boolean mLiving;
    private AnimatorSet mLiveAnimatorSet;

    public GuardClubRankHeaderAvatarItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setData(String avatar, String levelIcon, boolean live) {
        if (this.mAvatarImageView != null) {
            this.mAvatarImageView.startLoad(avatar, 12, false);
        }
        if (this.mLevelImageView != null) {
            this.mLevelImageView.startLoad(levelIcon, 10, false);
        }
        this.mLiving = live;
        // The live flag drives both the overlay's visibility and its animation. Turning live off
        // cancels the animations before hiding the overlay.
        if (live) {
            this.mLiveAnimationView.setVisibility(0);
            startLiveAnim();
            return;
        }
        cancelLiveAnim();
        this.mLiveAnimationView.setVisibility(8);
    }

    /**
     * Builds a fresh AnimatorSet on every start, which replaces the previous one. Any running
     * animation is cancelled first.
     */
    public void startLiveAnim() {
        // Guarded by mLiving, so a call after setData with live false is ignored.
        if (this.mLiving) {
            cancelLiveAnim();
            initLiveAnim();
            this.mLiveAnimationView.playAnimation();
            this.mLiveAnimatorSet.start();
        }
    }

    public void cancelLiveAnim() {
        if (this.mLiveAnimationView != null) {
            this.mLiveAnimationView.cancelAnimation();
        }
        if (this.mLiveAnimatorSet != null) {
            this.mLiveAnimatorSet.cancel();
        }
    }

    public void release() {
        if (this.mAvatarImageView != null) {
            this.mAvatarImageView.stopLoad();
        }
        if (this.mLevelImageView != null) {
            this.mLevelImageView.stopLoad();
        }
        cancelLiveAnim();
    }

    private void init() {
        // Attached to this FrameLayout, so the lookups below find children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.live_guard_club_widget_avatar_item, this, true);
        this.mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
        this.mLevelImageView = (TbImageView) findViewById(R.id.iv_level);
        this.mLiveAnimationView = (LottieAnimationView) findViewById(R.id.lottie_live);
        this.mAvatarImageView.setIsRound(true);
        this.mAvatarImageView.setAutoChangeStyle(false);
        this.mAvatarImageView.setDrawBorder(false);
        this.mAvatarImageView.setDefaultScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mAvatarImageView.setDefaultBgResource(R.drawable.sdk_default_avatar);
        this.mLevelImageView.setDefaultBgResource(R.color.sdk_transparent);
        this.mLevelImageView.setDefaultErrorResource(R.drawable.sdk_shape_transparent);
    }

    private void initLiveAnim() {
        // The asset is set again on every start because initLiveAnim runs on each startLiveAnim.
        this.mLiveAnimationView.setAnimation("live_anim_guard_join.json");
        this.mLiveAnimationView.loop(true);
        // The avatar scales 0.92 → 1.0 → 0.92 on both axes, and the two animators play together.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.mAvatarImageView, "scaleX", 0.92f, 1.0f, 0.92f);
        // -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so the pulse runs until
        // cancelLiveAnim.
        scaleXAnimator.setRepeatCount(-1);
        scaleXAnimator.setRepeatMode(2);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.mAvatarImageView, "scaleY", 0.92f, 1.0f, 0.92f);
        scaleYAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatMode(2);
        this.mLiveAnimatorSet = new AnimatorSet();
        // setDuration on the set overrides each child's duration, so each 0.92-1.0-0.92 pass takes
        // 1000 ms.
        this.mLiveAnimatorSet.setDuration(1000L);
        this.mLiveAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.mLiveAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
    }
}
