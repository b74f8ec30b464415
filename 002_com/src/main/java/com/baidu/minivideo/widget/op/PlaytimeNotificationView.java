/*
 * Draws one line of text centered horizontally near the bottom of the view and animates it over
 * 900 ms: it fades in while rising, half fades, then fades out while still rising. The animator's
 * update listener recomputes the paint alpha and the vertical offset from elapsed time and
 * invalidates, and onDraw reads that shared state. The view starts GONE and hides itself again
 * when the animation ends.
 */
package com.baidu.minivideo.widget.op;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.UnitUtils;

public class PlaytimeNotificationView extends View {

    private String mText = "";

    /**
     * The animated value runs from 0 to 900 over a 900 ms linear run, so it equals elapsed
     * milliseconds.
     */
    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 900);

    private Paint mPaint = new Paint();

    /**
     * Height in dp of the text baseline above the view's bottom edge.
     */
    private float mPosition = 0;

    public PlaytimeNotificationView(Context context) {
        super(context);
        initialize(context);
    }

    public PlaytimeNotificationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlaytimeNotificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        mPaint.setColor(0xffe68d);
        setVisibility(GONE);
        mPaint.setTextSize(UnitUtils.dip2pix(context, 11));
        mPaint.setFakeBoldText(true);

        mAnimator.setDuration(900);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float time = (float) animation.getAnimatedValue();

                // Alpha ramps 0 to 255 over 0–400 ms, drops linearly to about 128 by 740 ms, then
                // to 0 at 900 ms; e.g. time 570 gives 255 - 64 = 191.
                if (time < 400) {
                    int alpha = (int) (255 * time / 400);
                    mPaint.setAlpha(alpha);
                } else if (time < 740) {
                    int alpha = 255 - (int) (128 * (time - 400) / 340);
                    mPaint.setAlpha(alpha);
                } else {
                    int alpha = 128 - (int) (128 * (time - 740) / 160);
                    mPaint.setAlpha(alpha);
                }

                // position
                if (time < 400) {
                    // Eases in from 0 to 13 dp over the first 400 ms, e.g. 200 ms gives 40000 * 13
                    // / 160000 = 3.25 dp; afterwards it rises linearly from 14.6 dp at 400 ms to
                    // 16.6 dp at 900 ms.
                    mPosition = time * time * 13 / 160000;
                } else {
                    mPosition = 13 + time * 2 / 500f;
                }

                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding at the end leaves the view GONE until it is shown again.
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The baseline sits mPosition dp above the bottom after conversion to pixels; x centers
        // the measured text width.
        float y = canvas.getHeight() - UnitUtils.dip2px(getContext(), mPosition);
        float textWidth = mPaint.measureText(mText);
        float x = (canvas.getWidth() - textWidth) / 2;
        canvas.drawText(mText, x, y, mPaint);
    }
}
