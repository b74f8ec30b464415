/*
 * Shows one player's round avatar with a translucent white border, plus a dark rounded streak
 * badge that can pop in with a scale animation. setData loads the avatar and sets the badge text,
 * leaving the badge INVISIBLE. getStreakAnim builds the pop animator that the enclosing panel
 * plays, and release cancels it and stops the avatar load.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.tieba.ala.animation.PkRankStreakAnimEvaluator;

public class PkRankStartAvatarView extends RelativeLayout {
    private HeadImageView mAvatarView;
    private AnimatorSet mStreakAnim;
    private TextView mStreakTextView;

    public PkRankStartAvatarView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 0x000000 has zero alpha, so the background is fully transparent.
        setBackgroundColor(0x000000);
        LayoutInflater.from(getContext()).inflate(R.layout.sdk_pk_rank_start_avatar, this, true);
        this.mAvatarView = (HeadImageView) findViewById(R.id.iv_pk_rank_start_avatar);
        this.mStreakTextView = (TextView) findViewById(R.id.tv_pk_rank_start_streak);

        initAvatarView();
        initStreakView();
    }

    private void initAvatarView() {
        mAvatarView.setAutoChangeStyle(false);
        mAvatarView.setIsRound(true);
        mAvatarView.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.sdk_ds4));
        // 0xB3FFFFFF is white at about 70% opacity.
        mAvatarView.setBorderColor(0xB3FFFFFF);
        mAvatarView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }

    private void initStreakView() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 0xC0141414 is near-black at about 75% opacity behind the streak text.
        drawable.setColor(0xC0141414);
        drawable.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.sdk_ds26));
        mStreakTextView.setBackgroundDrawable(drawable);
    }

    /**
     * Returns null when there is no streak text, which lets PkRankStartAnimView skip the badge
     * stage. The set is reused across calls and canceled first so an earlier pop stops before the
     * new one is built.
     */
    public Animator getStreakAnim() {
        if ((mStreakTextView == null) || TextUtils.isEmpty(mStreakTextView.getText())) {
            return null;
        }

        if (mStreakAnim != null) {
            mStreakAnim.cancel();
        }

        ObjectAnimator scaleXAnim =
            ObjectAnimator.ofFloat(mStreakTextView, "scaleX", new float[] {0.0f, 1.0f});
        scaleXAnim.setEvaluator(new PkRankStreakAnimEvaluator());
        scaleXAnim.setRepeatCount(0);

        ObjectAnimator scaleYAnim =
            ObjectAnimator.ofFloat(mStreakTextView, "scaleY", new float[] {0.0f, 1.0f});
        scaleYAnim.setEvaluator(new PkRankStreakAnimEvaluator());
        scaleYAnim.setRepeatCount(0);

        if (mStreakAnim == null) {
            mStreakAnim = new AnimatorSet();
        }
        // The set's 440 ms duration and linear interpolator apply to both scale animators.
        mStreakAnim.setDuration(440);
        mStreakAnim.setInterpolator(new LinearInterpolator());
        mStreakAnim.playTogether(new Animator[] {scaleXAnim, scaleYAnim});
        mStreakAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A bottom-center pivot makes the badge grow upward from its base. Width and
                // height are valid here because setData used INVISIBLE, which keeps the badge laid
                // out, not GONE.
                mStreakTextView.setPivotX(mStreakTextView.getWidth() * 0.5f);
                mStreakTextView.setPivotY(mStreakTextView.getHeight());
                mStreakTextView.setVisibility(VISIBLE);
            }
        });

        return mStreakAnim;
    }

    public void release() {
        if (mStreakAnim != null) {
            mStreakAnim.cancel();
        }
        if (mAvatarView != null) {
            mAvatarView.stopLoad();
        }
    }

    /**
     * Null or empty inputs become an empty string; an empty streak later makes getStreakAnim
     * return null.
     */
    public void setData(String avatarUrl, CharSequence streak) {
        if (mAvatarView != null) {
            mAvatarView.startLoad(TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl, 12, false,
                false);
        }
        if (mStreakTextView != null) {
            mStreakTextView.setText(TextUtils.isEmpty(streak) ? "" : streak);
            mStreakTextView.setVisibility(INVISIBLE);
        }
    }
}
