/*
 * Shows an unliked heart and one reusable ValueAnimator that scales it up and back down.
 * setWeakPraiseGuide restarts the beat from the start, extra update listeners can follow the same
 * values, and cancelAnimation stops the beat and resets the scale.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.minivideo.R;

/**
 * The weak praise guide: the unliked heart beats three times (about 1.8 s) to invite a praise.
 */
public class WeakPraiseWrapperLayout extends FrameLayout {
    private final ImageView heart;
    private final ValueAnimator beat;

    public WeakPraiseWrapperLayout(Context context) {
        this(context, null);
    }

    public WeakPraiseWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heart = new ImageView(context);
        heart.setImageResource(R.drawable.followvideo_unlike_icon);
        addView(heart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Values run 1, 1.25, 1 in each cycle; 600 ms with a repeat count of 2 gives three cycles,
        // 1800 ms in all.
        beat = ValueAnimator.ofFloat(1f, 1.25f, 1f);
        beat.setDuration(600);
        beat.setRepeatCount(2);
        beat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                heart.setScaleX(scale);
                heart.setScaleY(scale);
            }
        });
    }

    public void setWeakPraiseGuide() {
        // Cancelling first makes a second call restart the beat from the beginning.
        beat.cancel();
        beat.start();
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        // Listeners are added to the shared animator and stay for its life, so each call adds one
        // more.
        beat.addUpdateListener(listener);
    }

    public void cancelAnimation() {
        beat.cancel();
        // Cancel leaves the heart at whatever scale the last frame set, so the scale is put back
        // to 1 here.
        heart.setScaleX(1f);
        heart.setScaleY(1f);
    }
}
