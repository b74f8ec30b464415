/*
 * Draws a piece of text as a pill-shaped button inside a line of text. The constructor parses the
 * text color into the text paint and measures the label once, which fixes the pill's width, height
 * and corner radius. getSize reports that width to the layout, and draw centres a gradient-filled
 * rounded rectangle on the host text with the label inside it. The gradient colors are strings
 * parsed by Color.parseColor on every draw.
 */
package com.baidu.live.gift.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;

public class BroadcastButtonSpan extends ReplacementSpan {

    private float mBgWidth;
    private float mBgHeight;

    private Paint mBgPaint;

    private float mBgRadius;

    private Paint mTextPaint;

    /**
     * All three colors default to opaque white.
     */
    private String startColor = "#FFFFFFFF";
    private String endColor = "#FFFFFFFF";
    private String textColor = "#FFFFFFFF";

    private String mText;
    private Resources mRes;
    private int mTextSize;

    /**
     * Sets only the text color, so the gradient keeps its white defaults.
     */
    public BroadcastButtonSpan(Context context, String text, String textColor) {
        super();
        this.textColor = textColor;
        init(context, text);
    }

    public BroadcastButtonSpan(Context context, String text, String startColor,
                               String endColor, String textColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.textColor = textColor;
        init(context, text);
    }

    public BroadcastButtonSpan(Context context, String text, String startColor, String endColor, String textColor,
                               int textSize) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.textColor = textColor;
        this.mTextSize = textSize;
        init(context, text);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Reports only the width; fm is left unchanged, so the line height comes from the
        // surrounding text.
        return (int) this.mBgWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        // Baseline plus ascent is the top of the host text, and adding half the gap between its
        // height and mBgHeight centres the pill. With ascent -30, descent 8 and mBgHeight 28, top1
        // = y + 5 - 30 = y - 25.
        float top1 = y + (paint.getFontMetrics().descent -
                paint.getFontMetrics().ascent - mBgHeight) / 2 + paint.getFontMetrics().ascent;
        float bottom1 = top1 + mBgHeight;
        float left1 = x;
        float right1 = x + mBgWidth;
        // This is the same sdk_ds14 padding added to each side in calculateBgSize, so the label
        // starts inside it.
        float textPadding = mRes.getDimensionPixelOffset(R.dimen.sdk_ds14);
        drawBg(canvas, left1, right1, top1, bottom1);
        drawText(canvas, left1, top1, textPadding);
    }

    private void drawBg(Canvas canvas, float left, float right, float top, float bottom) {
        RectF rectF = new RectF(left, top, right, bottom);
        mBgPaint.setShader(new LinearGradient(left, 0f, right, 0f, Color.parseColor(startColor),
                Color.parseColor(endColor), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rectF, mBgRadius, mBgRadius, mBgPaint);
    }

    private void drawText(Canvas canvas, float left, float top, float textPadding) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.bottom - fm.top;
        float x = left + textPadding;
        // Centres the font's full top-to-bottom box in the pill; subtracting fm.top, which is
        // negative, turns the box top into a baseline.
        float y = top + (mBgHeight - height) * 0.5f - fm.top;
        canvas.drawText(mText, x, y, mTextPaint);
    }

    private void init(Context context, String text) {
        mRes = context.getResources();
        // Zero or less, which is the value left by the first two constructors, falls back to
        // sdk_fontsize18.
        if (mTextSize <= 0) {
            mTextSize = mRes.getDimensionPixelSize(R.dimen.sdk_fontsize18);
        }
        mText = text;
        /** 初始化画笔 */
        initPaint();
        // Must follow initPaint because measuring uses mTextPaint's size; a radius of half the
        // height makes the ends semicircular.
        calculateBgSize();
        mBgRadius = mBgHeight / 2f;
    }

    private void calculateBgSize() {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        // The width is the glyph bounds plus sdk_ds14 on each side, and the height is the bounds
        // plus sdk_ds6 above and below.
        mBgWidth = bounds.width() + mRes.getDimensionPixelOffset(R.dimen.sdk_ds14) * 2;
        mBgHeight = bounds.height() + mRes.getDimensionPixelOffset(R.dimen.sdk_ds6) * 2;
    }

    private void initPaint() {
        initBgPaint();
        initTextPaint();
    }

    private void initBgPaint() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    private void initTextPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor(textColor));
        mTextPaint.setTextSize(mTextSize);
    }
}
