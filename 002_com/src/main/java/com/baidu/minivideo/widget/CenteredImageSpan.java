/*
 * Overrides only draw: the drawable's bounds give its size, and the drawable is moved so its
 * centre lines up with the middle of the text between ascent and descent.
 */
package com.baidu.minivideo.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span drawn centred on the line's text instead of on its baseline. */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The text's middle: the baseline y moved by half the ascent and descent.
        int transY = y + (metrics.descent + metrics.ascent) / 2 - drawable.getBounds().height() / 2;
        // Example: baseline y 100, ascent -28 and descent 8 give a text middle of 90, so a
        // 20-pixel-high drawable starts at 80. Saving and restoring the canvas keeps the
        // translation out of later drawing.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
