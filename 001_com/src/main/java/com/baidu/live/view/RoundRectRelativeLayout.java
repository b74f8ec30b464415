/*
 * Clips its children to a rounded rectangle at draw time, with a radius set per corner. The
 * background is drawn before dispatchDraw, so it is not clipped.
 */
package com.baidu.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to a rectangle with its own radius at each corner.
 */
public class RoundRectRelativeLayout extends RelativeLayout {
    /**
     * Path.addRoundRect takes an x and a y radius for each corner, clockwise from the top left,
     * which is why each corner fills two equal entries.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRectRelativeLayout(Context context) {
        super(context);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One radius in pixels for all four corners. */
    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /** Radii in pixels: top left, top right, bottom right, bottom left. */
    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidate();
    }

    public float[] getCornerRadii() {
        // Returns a copy, so changing it does not affect drawing; setCornerRadius is the way to
        // change the corners.
        return mRadii.clone();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPath.reset();
        // The path is rebuilt on every draw from the current size, so a resize needs no extra
        // step.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        // restoreToCount removes the clip even if a child left an unmatched save.
        canvas.restoreToCount(save);
    }
}
