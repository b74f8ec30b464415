/*
 * Draws a horizontal dashed line centered in a fixed-height strip that takes the width its parent
 * offers. mPhase links the animator to onDraw, which rebuilds the dash effect from the current
 * phase on every frame.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.baidu.tieba.yuyinala.liveroom.wheat.utils.UiUtils;

/**
 * The dashed line between two mic seats that are matched; startLineAnim runs the dashes along it.
 */
public class ConnectionLineView extends android.view.View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dash and gap are both this long, so one pattern period is twice this value.
     */
    private final float mDash;
    private float mPhase;
    private ValueAnimator mAnimator;

    public ConnectionLineView(Context context) {
        super(context);
        mDash = UiUtils.dp2px(6, context);
        mPaint.setColor(Color.parseColor("#FF5AA0"));
        mPaint.setStrokeWidth(UiUtils.dp2px(2, context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 4dp, whatever the spec. Width is the spec's size, or 0 when the spec is
        // unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), UiUtils.dp2px(4, getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new effect is made on each draw because a DashPathEffect's phase is fixed when it is
        // built.
        mPaint.setPathEffect(new DashPathEffect(new float[]{mDash, mDash}, mPhase));
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }

    public void startLineAnim() {
        // Cancels a running animation so that two animators never write mPhase at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The phase runs from one full period down to 0, so each cycle moves the dashes by exactly
        // one pattern and the restart is seamless. With 6dp at density 3, that is 36 px down to 0.
        mAnimator = ValueAnimator.ofFloat(2 * mDash, 0);
        mAnimator.setDuration(1000);
        // Two repeats after the first run give three cycles of 1000 ms, about 3 seconds, before it
        // stops.
        mAnimator.setRepeatCount(2);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }
}
