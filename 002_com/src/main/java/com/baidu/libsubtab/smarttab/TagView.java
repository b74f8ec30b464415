/*
 * Draws a filled, anti-aliased red circle as large as the view's shorter side allows, centred in
 * the view.
 */
package com.baidu.libsubtab.smarttab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The red dot a tab or row shows while it has something unread.
 */
public class TagView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFFF3B30"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 20 by 30 view the radius is 10 and the centre (10, 15), so the dot touches the
        // short sides.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
