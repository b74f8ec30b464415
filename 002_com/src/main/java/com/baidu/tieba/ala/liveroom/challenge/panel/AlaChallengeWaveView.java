/*
 * Draws a row of equal-width bars whose heights come from a float array scaled by the view's
 * height, and can cycle that array across the bars with a repeating animator. setWaveArray sets
 * what is drawn; startAnimation and endAnimation drive mOffset, and onDraw reads mWaves and
 * mOffset. An end array is held in mEndWaves and copied into mWaves only when endAnimation runs.
 * startAnimation clears it, so it must be set after startAnimation to take effect.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound-wave bars beside a matching anchor's avatar: each bar's height is a fraction of the
 * view's height. While animating the bars move through the wave array in turn; ending settles
 * them on the end array.
 */
public class AlaChallengeWaveView extends View {
    /**
     * Bar heights as fractions of the view's height; array entries use the same scale, so 1.0
     * fills the full height and 0.3 draws a bar 30% as tall.
     */
    public static final float WAVE_TYPE_1 = 0.3f;
    public static final float WAVE_TYPE_2 = 0.6f;
    public static final float WAVE_TYPE_3 = 1.0f;
    /**
     * Each array entry adds this many milliseconds to one animation cycle.
     */
    private static final long STEP_DURATION = 150;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mWaves = new float[0];
    private float[] mEndWaves;
    /**
     * The array entry the first bar shows; bar i shows entry (i + mOffset) % length.
     */
    private int mOffset;
    private ValueAnimator mAnimator;

    public AlaChallengeWaveView(Context context) {
        this(context, null);
    }

    public AlaChallengeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFF4B6A);
    }

    public void setWaveArray(float[] waves) {
        // A null array becomes empty, so onDraw draws nothing instead of failing, and the offset
        // restarts so the pattern begins at entry 0.
        mWaves = waves == null ? new float[0] : waves;
        mOffset = 0;
        invalidate();
    }

    public void setEndWaveArray(float[] waves) {
        mEndWaves = waves;
    }

    public void startAnimation() {
        // This runs before mEndWaves is cleared, so an end array set before startAnimation is
        // applied right away and then dropped.
        endAnimation();
        mEndWaves = null;
        // Math.max keeps the range and duration above zero for an empty array; with 5 entries the
        // value runs 0..5 over 750 ms, and 5 % 5 draws the same as 0.
        mAnimator = ValueAnimator.ofInt(0, Math.max(1, mWaves.length));
        mAnimator.setDuration(STEP_DURATION * Math.max(1, mWaves.length));
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void endAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mEndWaves != null) {
            mWaves = mEndWaves;
        }
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mWaves.length;
        if (count == 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            // With 4 bars and mOffset 1, bar 3 reads entry (3 + 1) % 4 = 0.
            float height = mWaves[(i + mOffset) % count] * getHeight();
            float top = (getHeight() - height) / 2;
            // Each bar fills the middle half of its slot; with a 40 px slot, bar 0 spans x 10..30.
            canvas.drawRect(i * slot + slot / 4, top, i * slot + slot * 3 / 4, top + height, mPaint);
        }
    }
}
