/*
 * Draws its bounds as a rounded rectangle: the fill first, then, if set, a stroke inset by half
 * its width so it stays inside. The color arrays choose the paint: none clears it, one gives a
 * solid color, and two or more give a horizontal gradient across the rect. setAlpha scales only
 * the fill, while the alpha passed to setStroke sets the stroke.
 */
package com.baidu.live.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with a left-to-right gradient, with an optional gradient stroke.
 */
public class GradientStrokeRoundRectDrawable extends Drawable {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private int mStrokeWidth;
    /**
     * Overwrites the stroke paint's alpha on every draw, so the alpha of a single stroke color is
     * not used.
     */
    private int mStrokeAlpha = 255;
    /**
     * Kept apart from the paint so that draw can scale a solid color's own alpha instead of
     * replacing it.
     */
    private int mFillAlpha = 255;
    private int[] mColors;
    private int[] mStrokeColors;

    public GradientStrokeRoundRectDrawable() {
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidateSelf();
    }

    /** alpha 0..255 applies to the stroke only. */
    public void setStroke(int strokeWidth, int alpha) {
        mStrokeWidth = strokeWidth;
        mStrokeAlpha = alpha;
        invalidateSelf();
    }

    public void setColors(int[] colors) {
        setColors(colors, null);
    }

    public void setColors(int[] colors, int[] strokeColors) {
        mColors = colors;
        mStrokeColors = strokeColors;
        invalidateSelf();
    }


    private static void applyColors(Paint paint, int[] colors, RectF rect) {
        if (colors == null || colors.length == 0) {
            paint.setShader(null);
            // With no colors, the fill is fully transparent.
            paint.setColor(0);
        } else if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
        } else {
            // The gradient is rebuilt on each draw from the current rect, so it follows changes to
            // the bounds; with null positions the colors are spread evenly.
            paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, colors, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        applyColors(mFillPaint, mColors, mRect);
        // A solid color has just reset the paint's alpha to the color's own, so that alpha is
        // scaled: color alpha 128 with setAlpha(128) gives 64. A gradient leaves the previous
        // alpha on the paint, so 255 is used to keep the scaling from compounding.
        int baseAlpha = mFillPaint.getShader() != null ? 255 : mFillPaint.getAlpha();
        mFillPaint.setAlpha(baseAlpha * mFillAlpha / 255);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mFillPaint);
        // A stroke needs both a positive width and stroke colors; calling setColors(colors) alone
        // removes it.
        if (mStrokeWidth > 0 && mStrokeColors != null) {
            float half = mStrokeWidth / 2f;
            // Insetting by half the width keeps the centered stroke within the bounds, and the
            // stroke gradient is then built across the inset rect.
            mRect.inset(half, half);
            applyColors(mStrokePaint, mStrokeColors, mRect);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setAlpha(mStrokeAlpha);
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mStrokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mFillAlpha = alpha;
        mFillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
