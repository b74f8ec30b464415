/*
 * Draws a horizontal gradient bar that grows outward from its centre and then fades, looping as a
 * player loading indicator. start builds two animators that chain each other: scale goes 0 to 1
 * over mDuration with acceleration, and its end starts a 100 ms alpha fade from 255 to 1. The
 * fade's end restarts the scale. stop cancels both and drops them, so the next start builds fresh
 * ones. onDraw reads the shared scale and mAlpha fields and the gradients, which exist only after
 * onSizeChanged.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.minivideo.R;
import com.baidu.minivideo.player.foundation.plugin.PlayerViewPlugin;

public class DouYinLoadingView extends View implements PlayerViewPlugin {

    private LinearGradient rightGradient;
    private LinearGradient leftGradient;
    private Paint mPaint;
    private int startColor;
    private int endColor;
    private float gradientRatio;
    private int mDuration;
    private ValueAnimator scaleAnimator;
    private ValueAnimator alphaAnimator;
    private int mAlpha = 255;
    private float scale;
    private int mWidth;
    private int mHeight;
    int centerX;
    int centerY;

    public DouYinLoadingView(Context context) {
        this(context, null);
    }

    public DouYinLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DouYinLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index in styleable order. The defaults are start colour
        // 0xffffff00, end colour white, gradient ratio 0.2 and 500 ms.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DouYinLoadingViewStyle);
        startColor = typedArray.getColor(0, 0xffffff00);
        endColor = typedArray.getColor(1, 0xffffffff);
        gradientRatio = typedArray.getFloat(2, 0.2f);
        mDuration = typedArray.getInt(3, 500);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(startColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        centerX = mWidth / 2;
        centerY = mHeight / 2;
        // The stroke is as thick as the view is tall, so a line through centerY fills the whole
        // height.
        mPaint.setStrokeWidth(mHeight);
        // The right gradient runs from the centre to the right edge: solid start colour for the
        // first gradientRatio of the way, then blending to endColor at the edge. The left gradient
        // mirrors it. For example, a 400px width with ratio 0.2 stays solid from about x=200 to
        // 240, then fades out toward x=400.
        rightGradient = new LinearGradient(mWidth / 2, 0, mWidth, mHeight, new int[]{startColor, startColor, endColor},
                new float[]{0, gradientRatio, 1}, Shader.TileMode.CLAMP);
        leftGradient = new LinearGradient(0, 0, mWidth / 2, mHeight, new int[]{endColor, startColor, startColor},
                new float[]{0, 1 - gradientRatio, 1}, Shader.TileMode.CLAMP);
    }

    public void start() {
        // The first call builds and wires both animators. Later calls only restart the scale
        // animator when it is not running.
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat(0, 1);
            scaleAnimator.setInterpolator(new AccelerateInterpolator());
            scaleAnimator.setDuration(mDuration);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                    // Alpha is pinned to full while growing, so the bar fades only in the second
                    // phase.
                    mAlpha = 255;
                    invalidate();
                }
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAlpha = 255;
                    scale = 0;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAlpha = 255;
                    scale = 1;
                    if (alphaAnimator != null) {
                        alphaAnimator.start();
                    }
                }
            });

            // The fade stops at 1 rather than 0; its end listener resets alpha to 255 and scale to
            // 0 before the next grow cycle starts.
            alphaAnimator = ValueAnimator.ofInt(255, 1);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(100);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAlpha = (int) animation.getAnimatedValue();
                    scale = 1;
                    invalidate();
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAlpha = 255;
                    scale = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAlpha = 255;
                    scale = 0;
                    if (scaleAnimator != null) {
                        scaleAnimator.start();
                    }
                }
            });

            scaleAnimator.start();
        } else {
            if (!scaleAnimator.isRunning()) {
                scaleAnimator.start();
            }
        }
    }

    public void stop() {
        if (scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }
        }
        if (alphaAnimator != null) {
            if (alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
            }
        }
        // The references are cleared so the next start goes through the build branch.
        scaleAnimator = null;
        alphaAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The canvas is scaled horizontally about the centre, so scale 0.5 draws the bar over the
        // middle half of the width.
        canvas.scale(scale, 1, mWidth / 2, mHeight / 2);
        mPaint.setAlpha(mAlpha);
        // One paint is shared, so the shader is swapped before each half: the right half uses
        // rightGradient and the left half uses leftGradient.
        mPaint.setShader(rightGradient);
        canvas.drawLine(centerX, centerY, mWidth, centerY, mPaint);
        mPaint.setShader(leftGradient);
        canvas.drawLine(0, centerY, centerX, centerY, mPaint);
        canvas.restore();
    }

    /**
     * Plugin callbacks tie the animation to visibility: it stops when hidden and starts again
     * before being shown.
     */
    @Override
    public void setViewGone() {
        setVisibility(View.GONE);
        stop();
    }

    @Override
    public void setViewVisible() {
        start();
        setVisibility(View.VISIBLE);
    }

}
