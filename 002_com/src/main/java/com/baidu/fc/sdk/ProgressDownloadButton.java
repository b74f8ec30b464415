/*
 * A TextView that paints a progress bar behind its own text. The bar shows only after setProgress,
 * and setText with clearProgress hides it again.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A download button whose background fills left to right with the progress (0-100). */
public class ProgressDownloadButton extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private boolean mShowProgress;

    public ProgressDownloadButton(Context context) {
        this(context, null);
    }

    public ProgressDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill color is set once here; the paint is reused on every draw.
        mPaint.setColor(0xFF3388FF);
    }

    public int getProgress() {
        return mProgress;
    }

    /** Shows the progress as the fill and "N%" as the text. */
    public void setProgress(int progress) {
        // Clamped like AdDownloadExtra: 150 shows as 100%.
        mProgress = Math.max(0, Math.min(100, progress));
        mShowProgress = true;
        super.setText(mProgress + "%");
        // invalidate makes onDraw repaint the fill even when the text itself did not change.
        invalidate();
    }

    /** Shows a text; clearProgress drops the fill as well. */
    public void setText(String text, boolean clearProgress) {
        // Without clearProgress, the fill and its value remain under the new text.
        if (clearProgress) {
            mShowProgress = false;
            mProgress = 0;
        }
        super.setText(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowProgress) {
            // The fill width is proportional: progress 40 on a 200px button covers 0 to 80px. It
            // is drawn before super.onDraw so the text paints on top.
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
