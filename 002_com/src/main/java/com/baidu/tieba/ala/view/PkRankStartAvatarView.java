/*
 * Shows a round avatar with a streak badge whose scale-in animation the host view chains after the
 * entrance slide. setData loads the avatar and sets the badge text but leaves the badge invisible.
 * getStreakAnim then returns an animator set that reveals the badge, or null when the text is
 * empty. release cancels that animation and stops the avatar load.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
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
    private TextView mStreakTextView;

    private AnimatorSet mStreakAnim;

    public PkRankStartAvatarView(Context context) {
        super(context);
        init();
    }

    /**
     * Null or empty inputs become empty strings. INVISIBLE hides the badge while keeping its space
     * in the layout.
     */
    public void setData(String avatarUrl, CharSequence streakText) {
        if (mAvatarView != null) {
            mAvatarView.startLoad(TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl, 12, false, false);
        }
        if (mStreakTextView != null) {
            mStreakTextView.setText(TextUtils.isEmpty(streakText) ? "" : streakText);
            mStreakTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reuses one AnimatorSet across calls. Each call cancels it, then refills it with fresh scaleX
     * and scaleY animators that grow from 0 to 1 through PkRankStreakAnimEvaluator.
     */
    public Animator getStreakAnim() {
        if (mStreakTextView == null || TextUtils.isEmpty(mStreakTextView.getText())) {
            return null;
        }
        if (mStreakAnim != null) {
            mStreakAnim.cancel();
        }

        ObjectAnimator animX = ObjectAnimator.ofFloat(mStreakTextView, "scaleX", 0, 1);
        animX.setEvaluator(new PkRankStreakAnimEvaluator());
        animX.setRepeatCount(0);
        ObjectAnimator animY = ObjectAnimator.ofFloat(mStreakTextView, "scaleY", 0, 1);
        animY.setEvaluator(new PkRankStreakAnimEvaluator());
        animY.setRepeatCount(0);

        if (mStreakAnim == null) {
            mStreakAnim = new AnimatorSet();
        }
        // Both axes share 440 ms, with a linear time fraction handed to the evaluator.
        mStreakAnim.setDuration(440);
        mStreakAnim.setInterpolator(new LinearInterpolator());
        mStreakAnim.playTogether(animX, animY);
        mStreakAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The pivot is set at start, after the badge has been laid out, so the badge grows
                // from the middle of its bottom edge.
                mStreakTextView.setPivotX(mStreakTextView.getWidth() * 0.5f);
                mStreakTextView.setPivotY(mStreakTextView.getHeight());
                mStreakTextView.setVisibility(VISIBLE);
            }
        });
        return mStreakAnim;
    }

    /**
     * Reached from the host's stopAnim through PkRankStartInfoView.release.
     */
    public void release() {
        if (mStreakAnim != null) {
            mStreakAnim.cancel();
        }
        if (mAvatarView != null) {
            mAvatarView.stopLoad();
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(getContext()).inflate(R.layout.sdk_pk_rank_start_avatar, this, true);

        mAvatarView = (HeadImageView) findViewById(R.id.iv_pk_rank_start_avatar);
        mStreakTextView = (TextView) findViewById(R.id.tv_pk_rank_start_streak);

        initAvatarView();
        initStreakView();
    }

    private void initAvatarView() {
        mAvatarView.setAutoChangeStyle(false);
        mAvatarView.setIsRound(true);
        mAvatarView.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.sdk_ds4));
        mAvatarView.setBorderColor(0xB3FFFFFF);
        mAvatarView.setDefaultBgResource(R.drawable.sdk_default_avatar);
    }

    /**
     * The badge background is a rounded rectangle built in code, with its corner radius taken from
     * sdk_ds26.
     */
    private void initStreakView() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(0xC0141414);
        gd.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.sdk_ds26));
        mStreakTextView.setBackgroundDrawable(gd);
    }
}
