/*
 * Shows a round avatar with a level badge and, for live users, a looping animation plus a pulsing
 * scale on the avatar. setData loads both images, records whether the user is live, and starts or
 * stops the animation. startLiveAnim does anything only while that live flag is set. It cancels
 * and rebuilds the animators on each call, so repeated calls never stack. release stops both image
 * loads and all animations.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

	private HeadImageView  mAvatarImageView;
	private TbImageView    mLevelImageView;
	private LottieAnimationView mLiveAnimationView;

	/**
	 * This flag is set only by setData. It gates startLiveAnim, so an owner can restart animations
	 * without knowing whether the user is live.
	 */
	private boolean mLiving;

	private AnimatorSet mLiveAnimatorSet;

	public GuardClubRankHeaderAvatarItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.live_guard_club_widget_avatar_item, this, true);
		mAvatarImageView = (HeadImageView) findViewById(R.id.iv_avatar);
		mLevelImageView = (TbImageView) findViewById(R.id.iv_level);
		mLiveAnimationView = (LottieAnimationView) findViewById(R.id.lottie_live);

		// The avatar is drawn round, without a border and cropped to fill, over a default avatar.
		// The level badge falls back to a transparent shape when loading fails.
		mAvatarImageView.setIsRound(true);
		mAvatarImageView.setAutoChangeStyle(false);
		mAvatarImageView.setDrawBorder(false);
		mAvatarImageView.setDefaultScaleType(ImageView.ScaleType.CENTER_CROP);
		mAvatarImageView.setDefaultBgResource(R.drawable.sdk_default_avatar);
		mLevelImageView.setDefaultBgResource(R.color.sdk_transparent);
		mLevelImageView.setDefaultErrorResource(R.drawable.sdk_shape_transparent);
	}

	private void initLiveAnim() {
		mLiveAnimationView.setAnimation("live_anim_guard_join.json");
		mLiveAnimationView.loop(true);
		// Each axis scales from 0.92 to 1.0 and back to 0.92. With REVERSE repeat the next pass
		// runs the same path backwards, so the avatar pulses between 92% and full size
		// indefinitely.
		ObjectAnimator mObjectAnimatorScaleX = ObjectAnimator.ofFloat(mAvatarImageView, "scaleX", new float[] {
				0.92f,
				1.0f,
				0.92f
		});
		mObjectAnimatorScaleX.setRepeatCount(ValueAnimator.INFINITE);
		mObjectAnimatorScaleX.setRepeatMode(ValueAnimator.REVERSE);
		ObjectAnimator mObjectAnimatorScaleY = ObjectAnimator.ofFloat(mAvatarImageView, "scaleY", new float[] {
				0.92f,
				1.0f,
				0.92f
		});
		mObjectAnimatorScaleY.setRepeatCount(ValueAnimator.INFINITE);
		mObjectAnimatorScaleY.setRepeatMode(ValueAnimator.REVERSE);
		mLiveAnimatorSet = new AnimatorSet();
		// The set's duration applies to each child animator, so one full 0.92 to 1.0 to 0.92 pass
		// takes 1000 ms.
		mLiveAnimatorSet.setDuration(1000);
		mLiveAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		mLiveAnimatorSet.play(mObjectAnimatorScaleX).with(mObjectAnimatorScaleY);
	}

	/**
	 * Null checks let this run before initLiveAnim has ever built the set.
	 */
	public void cancelLiveAnim() {
		if (mLiveAnimationView != null) {
			mLiveAnimationView.cancelAnimation();
		}
		if (mLiveAnimatorSet != null) {
			mLiveAnimatorSet.cancel();
		}
	}

	public void release() {
		if (mAvatarImageView != null) {
			mAvatarImageView.stopLoad();
		}
		if (mLevelImageView != null) {
			mLevelImageView.stopLoad();
		}

		cancelLiveAnim();
	}

	public void setData(String avatarUrl, String levelUrl, boolean isLive) {
		if (mAvatarImageView != null) {
			mAvatarImageView.startLoad(avatarUrl, 12, false);
		}
		if (mLevelImageView != null) {
			mLevelImageView.startLoad(levelUrl, 10, false);
		}

		mLiving = isLive;
		if (isLive) {
			mLiveAnimationView.setVisibility(VISIBLE);
			startLiveAnim();
		} else {
			cancelLiveAnim();
			mLiveAnimationView.setVisibility(GONE);
		}
	}

	public void startLiveAnim() {
		if (mLiving) {
			cancelLiveAnim();
			initLiveAnim();
			mLiveAnimationView.playAnimation();
			mLiveAnimatorSet.start();
		}
	}
}
