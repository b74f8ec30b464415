/*
 * Draws a text label on a filled rounded rectangle, with the width measured from the label plus
 * side padding and a fixed height in dp. The constructor sets the paints and sizes first and then
 * sets the bounds from the intrinsic size, so the drawable can be placed in text without a
 * separate setBounds call. The corner radius starts at 0, which gives square corners until
 * setCornerRadius is called.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.minivideo.utils.DisplayUtils;

/**
 * The "full version" entrance of a title: its label ("05:12完整版") in white on a rounded yellow
 * tag, sized to the label.
 */
public class FullVideoDrawable extends android.graphics.drawable.Drawable {
    private final String label;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final int height;
    private float cornerRadius;

    public FullVideoDrawable(Context context, String label) {
        this.label = label;
        background.setColor(Color.parseColor("#FFB300"));
        text.setColor(Color.WHITE);
        text.setTextSize(DisplayUtils.dip2px(context, 11f));
        padding = DisplayUtils.dip2px(context, 4f);
        height = DisplayUtils.dip2px(context, 18f);
        // Runs last because getIntrinsicWidth needs the text size and padding set above; at a
        // density where 4 dp is 8 px, a label measuring 60 px gives a width of 60 + 16 = 76 px.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounds the measured label width to whole pixels and adds the padding on both sides.
        return Math.round(text.measureText(label)) + 2 * padding;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Fills whatever the current bounds are, so a caller that sets other bounds stretches the
        // tag while the label still starts at left plus padding.
        canvas.drawRoundRect(new RectF(bounds), cornerRadius, cornerRadius, background);
        Paint.FontMetrics metrics = text.getFontMetrics();
        // Centres the text vertically; ascent is negative, so with ascent -20, descent 5 and a
        // centre of 18, the baseline is 18 - (-15 / 2) = 25.5.
        float baseline = bounds.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(label, bounds.left + padding, baseline, text);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints so the tag and its text fade together.
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
