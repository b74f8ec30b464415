/*
 * Draws a 3 dp round-capped horizontal stroke across the full width as a translucent dark track,
 * plus a yellow segment from the left edge covering the progress fraction of the width.
 * setProgress stores the fraction and requests a redraw, and onDraw picks between a track-only
 * frame for near-zero progress and a frame with the segment, with the track drawn over it.
 */
package com.baidu.minivideo.widget.op;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.hao123.framework.utils.UnitUtils;

public class PlaytimeProgressView extends View {

    private Path backgroundPath;
    private Path path;
    private Paint paint;
    /**
     * Tolerance for treating progress as zero: values within ±1e-6 draw only the track.
     */
    private float epsilon = 1e-6f;
    private float mProgress;

    public PlaytimeProgressView(Context context) {
        super(context);
        initialize(context);
    }

    public PlaytimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlaytimeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        mProgress = 0.0f;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UnitUtils.dip2pix(context, 3));
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPath = new Path();
        path = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mProgress >= -epsilon && mProgress <= epsilon) {
            drawBg(canvas);
            // Clearing the progress path drops segments appended on earlier frames, so a return to
            // zero leaves no stroke behind.
            path.reset();
            return;
        }

        drawProgress(canvas);
        drawBg(canvas);

    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(0xffffe68d);
        // The line lies at y = 3 dp, so the 3 dp stroke spans 1.5–4.5 dp from the top; e.g. a 300
        // px width and progress 0.4 end the segment at x = 120 px.
        path.moveTo(0, UnitUtils.dip2pix(getContext(), 3));
        path.lineTo(getWidth() * mProgress, UnitUtils.dip2pix(getContext(), 3));
        canvas.drawPath(path, paint);
    }

    private void drawBg(Canvas canvas) {
        paint.setColor(0x33000000);
        backgroundPath.moveTo(0, UnitUtils.dip2pix(getContext(), 3));
        backgroundPath.lineTo(getWidth(), UnitUtils.dip2pix(getContext(), 3));
        canvas.drawPath(backgroundPath, paint);
    }

    public void setProgress(float progress) {
        // A value of 1.0 reaches the full width; the value is not clamped here.
        mProgress = progress;
        invalidate();
    }
}
