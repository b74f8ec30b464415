/*
 * A custom View that paints a rounded-corner label, a small dot or a pill-shaped badge, with
 * optional centered text. init reads the XML attributes, using -1 for unset sizes and 0 for unset
 * colors, and makeStyle then swaps in per-style defaults. onMeasure wraps the text plus margins
 * and stroke width unless a size is exact, and onSizeChanged stores the real size that every draw
 * step uses. onDraw paints the stroke shape first, then the background inset by the stroke width,
 * then the text. Setters change the shared fields and then invalidate or re-layout.
 */
package com.baidu.yuyinala.privatemessage.session.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.implugin.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圆角的矩形标签
 * 属性:标签高度/标签文字/标签文字颜色/背景颜色/标签渐变色（左上>>右下）/四个角落角度/文字水平边距/描边颜色/描边大小/文字大小，是否加粗
 */

public class TagView extends View {

    /**
     * Style codes held in mTagStyle; makeStyle, onMeasure and the draw methods branch on them, and
     * -1 means no style.
     */
    public static final int TAG_STYLE_TAG = 0;
    public static final int TAG_STYLE_DOT = 1;
    public static final int TAG_STYLE_POP = 2;

    /**
     * Default background color, used when the chosen style finds no background color set.
     */
    private static final int BG_COLOR = 0xFFFF4D86;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    @IntDef({TAG_STYLE_TAG, TAG_STYLE_DOT, TAG_STYLE_POP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TagStyle {
    }

    private Context mContext;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private Paint mTracePaint;
    /**
     * Character count of the text; it is refreshed only for non-empty text, and a value of 1 turns
     * the pop style into a circle.
     */
    private int mTextLength;

    /**
     * Both sizes start at -1 (unset), are filled by makeStyle and are then overwritten by
     * onSizeChanged with the laid-out size.
     */
    private float mViewHeight = -1;
    private float mViewWidth = -1;
    private float mLeftTopConnerRadius;
    private float mLeftBottomConnerRadius;
    private float mRightBottomConnerRadius;
    private float mRightTopConnerRadius;
    private float mHorizontalMargin;
    private float mTextSize;
    private boolean mTextIsBold;
    private String mTagText;
    private int mTextColor;
    private int mBgColor;
    /**
     * Starts at -1, meaning no style, in which case makeStyle applies no defaults.
     */
    private int mTagStyle = -1;
    private int mBgGradientStartColor;
    private int mBgGradientEndColor;
    private int mBgGradientAngle;
    private float mTraceWidth;
    private int mBgTraceColor;
    /**
     * Rebuilt on every drawBg call, so it always spans the current view size.
     */
    private LinearGradient mBgColorGradient;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    /**
     * An empty or null text leaves mTextLength at its old value. requestLayout is needed because
     * the wrapped width depends on the text.
     */
    public void setText(String text) {
        mTagText = text;
        if (!TextUtils.isEmpty(mTagText)){
            mTextLength = mTagText.length();
        }
        requestLayout();
        invalidate();
    }

    public String getText() {
        return mTagText;
    }

    /**
     * Zeroing both gradient colors keeps drawBg from installing a shader, so the solid color
     * shows. A color of 0 leaves the paint's previous color in place.
     */
    public void setBgColor(int color) {
        mBgColor = color;
        mBgGradientStartColor = 0;
        mBgGradientEndColor = 0;
        invalidate();
    }

    public void setGradientColor(int startColor, int endColor) {
        mBgGradientStartColor = startColor;
        mBgGradientEndColor = endColor;
        // As an int color, -1 is opaque white. It is non-zero, so drawBg sets it and clears the
        // shader, and the gradient shader then replaces it. If both gradient colors are 0, the
        // background stays white.
        mBgColor = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Non-exact widths are computed. Example for a tag with no stroke, a 12px margin and 30px
        // text: 0 + 24 + 30 = 54.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (mTagStyle == TAG_STYLE_DOT) {
                width = (int) mViewWidth;
            } else if (mTagStyle == TAG_STYLE_POP) {
                width = (int) (mTraceWidth * 2 + mHorizontalMargin * 2);
                if (!TextUtils.isEmpty(mTagText)) {
                    if (mTextLength == 1) {
                        // A single character makes the width equal the height, so the pill becomes
                        // the circle that drawBg paints.
                        width = (int) mViewHeight;
                    } else {
                        width += mTextPaint.measureText(mTagText);
                    }
                }
            } else {
                width = (int) (mTraceWidth * 2 + mHorizontalMargin * 2);
                if (!TextUtils.isEmpty(mTagText)) {
                    width += mTextPaint.measureText(mTagText);
                }
            }
        }
        // mViewHeight is set only by makeStyle or onSizeChanged, so with no style and a non-exact
        // height it is still -1 here.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = (int) mViewHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the draw methods in step with exact or parent-imposed sizes that differ from the
        // style defaults.
        mViewWidth = w;
        mViewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the background is inset by mTraceWidth over the stroke shape, so only
        // a ring of that width stays visible as the border.
        drawTrace(canvas);
        drawBg(canvas);
        drawText(canvas);
    }

    private void init(AttributeSet attrs) {
        // For sizes, -1 means not set and makeStyle fills it. For colors, 0 means not set.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TagView);
        mBgColor = typedArray.getColor(R.styleable.TagView_bgColor, 0);
        mBgGradientStartColor = typedArray.getColor(R.styleable.TagView_bgGradientStartColor, 0);
        mBgGradientEndColor = typedArray.getColor(R.styleable.TagView_bgGradientEndColor, 0);
        mTextColor = typedArray.getColor(R.styleable.TagView_textColor, 0);
        mBgTraceColor = typedArray.getColor(R.styleable.TagView_bgTraceColor, 0);
        mBgGradientAngle = typedArray.getDimensionPixelSize(R.styleable.TagView_bgGradientAngle, -1);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.TagView_textSize, -1);
        mTextIsBold = typedArray.getBoolean(R.styleable.TagView_textIsBold, false);
        mHorizontalMargin = typedArray.getDimensionPixelSize(R.styleable.TagView_horizontalMargin, -1);
        mTraceWidth = typedArray.getDimensionPixelSize(R.styleable.TagView_traceWidth, 0);
        mLeftBottomConnerRadius = typedArray.getDimensionPixelSize(R.styleable.TagView_leftBottomConnerRadius, -1);
        mLeftTopConnerRadius = typedArray.getDimensionPixelSize(R.styleable.TagView_leftTopConnerRadius, -1);
        mRightTopConnerRadius = typedArray.getDimensionPixelSize(R.styleable.TagView_rightTopConnerRadius, -1);
        mRightBottomConnerRadius = typedArray.getDimensionPixelSize(R.styleable.TagView_rightBottomConnerRadius, -1);
        mTagStyle = typedArray.getInt(R.styleable.TagView_viewStyle, -1);
        mTagText = typedArray.getString(R.styleable.TagView_text);
        typedArray.recycle();
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setDither(true);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(mTextIsBold);
        makeStyle();
        // The text size is applied after makeStyle because that call may replace the -1 default.
        mTextPaint.setTextSize(mTextSize);
        // The stroke paint exists only when an attribute gives a non-zero stroke width. drawTrace
        // returns before using it when the width is 0.
        if (mTraceWidth != 0) {
            mTracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTracePaint.setStyle(Paint.Style.FILL);
            mTracePaint.setDither(true);
        }
    }

    private void makeStyle() {
        if (mTagStyle == -1) {
            return;
        }
        if (mTagStyle == TAG_STYLE_TAG) {
            // The tag style keeps any given height, color, radii, text size and text color and
            // defaults the rest. Its margin is always forced to 4dp.
            mViewHeight = mViewHeight != -1 ? mViewHeight : Utils.dip2px(mContext, 15);
            mBgColor = mBgColor != 0 ? mBgColor : BG_COLOR;
            mLeftBottomConnerRadius = mLeftBottomConnerRadius != -1 ? mLeftBottomConnerRadius : Utils.dip2px(mContext, 2);
            mLeftTopConnerRadius = mLeftTopConnerRadius != -1 ? mLeftTopConnerRadius : Utils.dip2px(mContext, 2);
            mRightBottomConnerRadius = mRightBottomConnerRadius != -1 ? mRightBottomConnerRadius : Utils.dip2px(mContext, 2);
            mRightTopConnerRadius = mRightTopConnerRadius != -1 ? mRightTopConnerRadius : Utils.dip2px(mContext, 2);
            mTextSize = mTextSize != -1 ? mTextSize : Utils.dip2px(mContext, 9);
            mTextColor = mTextColor != 0 ? mTextColor : TEXT_COLOR;
            mHorizontalMargin = Utils.dip2px(mContext, 4);
        } else if (mTagStyle == TAG_STYLE_DOT) {
            mBgColor = mBgColor != 0 ? mBgColor : BG_COLOR;
            // The dot style has a fixed 8dp square with a 4dp radius on every corner, making a
            // full circle whatever was configured.
            mViewHeight = Utils.dip2px(mContext, 8);
            mViewWidth = Utils.dip2px(mContext, 8);
            mLeftBottomConnerRadius = Utils.dip2px(mContext, 4);
            mLeftTopConnerRadius = mLeftBottomConnerRadius;
            mRightBottomConnerRadius = mLeftBottomConnerRadius;
            mRightTopConnerRadius = mLeftBottomConnerRadius;
        } else if (mTagStyle == TAG_STYLE_POP) {
            mBgColor = mBgColor != 0 ? mBgColor : BG_COLOR;
            mViewHeight = mViewHeight != -1 ? mViewHeight : Utils.dip2px(mContext, 16);
            // A corner radius of 8dp equals half the default 16dp height, so the default pop is a
            // pill with round ends.
            mLeftBottomConnerRadius = Utils.dip2px(mContext, 8);
            mLeftTopConnerRadius = mLeftBottomConnerRadius;
            mRightBottomConnerRadius = mLeftBottomConnerRadius;
            mRightTopConnerRadius = mLeftBottomConnerRadius;
            mTextSize = mTextSize != -1 ? mTextSize : Utils.dip2px(mContext, 12);
            mTextColor = mTextColor != 0 ? mTextColor : TEXT_COLOR;
            mHorizontalMargin = mHorizontalMargin != -1 ? mHorizontalMargin : Utils.dip2px(mContext, 4);
        }
    }

    private void drawTrace(Canvas canvas) {
        if (mTraceWidth == 0) {
            return;
        }
        mTracePaint.setColor(mBgTraceColor);
        // For the dot, the stroke is a circle filling the whole view, and drawBg covers it with a
        // smaller 4dp circle.
        if (mTagStyle == TAG_STYLE_DOT) {
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewHeight / 2, mTracePaint);
            return;
        }else if (mTagStyle == TAG_STYLE_POP && mTextLength == 1){
            canvas.drawCircle(mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mTracePaint);
        }
        Path path = new Path();
        //左上角
        if (mLeftTopConnerRadius != -1) {
            path.moveTo(0, mLeftTopConnerRadius + mTraceWidth);
            path.quadTo(0, 0, mLeftTopConnerRadius + mTraceWidth, 0);
        }

        //右上角
        if (mRightTopConnerRadius != -1) {
            path.lineTo(mViewWidth - (mRightTopConnerRadius + mTraceWidth), 0);
        } else {
            path.lineTo(mViewWidth, 0);
        }

        if (mRightTopConnerRadius != -1) {
            path.quadTo(mViewWidth, 0, mViewWidth, mRightTopConnerRadius + mTraceWidth);
        }

        //右下角
        if (mRightBottomConnerRadius != -1) {
            path.lineTo(mViewWidth, mViewHeight - (mRightBottomConnerRadius + mTraceWidth));
        } else {
            path.lineTo(mViewWidth, mViewHeight);
        }
        if (mRightBottomConnerRadius != -1) {
            path.quadTo(mViewWidth, mViewHeight, mViewWidth - (mRightBottomConnerRadius + mTraceWidth), mViewHeight);
        }

        //左下角
        if (mLeftBottomConnerRadius != -1) {
            path.lineTo(mLeftBottomConnerRadius + mTraceWidth, mViewHeight);
        } else {
            path.lineTo(0, mViewHeight);
        }
        if (mLeftBottomConnerRadius != -1) {
            path.quadTo(0, mViewHeight, 0, mViewHeight - (mLeftBottomConnerRadius + mTraceWidth));
        }
        // The stroke paint uses FILL, so the whole outline shape is filled and the background
        // painted on top leaves only the edge showing.
        path.close();
        canvas.drawPath(path, mTracePaint);
    }

    private void drawBg(Canvas canvas) {
        // A non-zero solid color also clears any earlier shader. Otherwise the paint keeps
        // whatever it had before.
        if (mBgColor != 0) {
            mBgPaint.setColor(mBgColor);
            mBgPaint.setShader(null);
        }
        // A gradient wins over the solid color because the shader replaces the paint color. It
        // runs diagonally from the top-left to the bottom-right of the current size.
        if (mBgGradientStartColor != 0 || mBgGradientEndColor != 0) {
            mBgColorGradient = new LinearGradient(0, 0, mViewWidth, mViewHeight, mBgGradientStartColor, mBgGradientEndColor, Shader.TileMode.CLAMP);
            mBgPaint.setShader(mBgColorGradient);
        }
        if (mTagStyle == TAG_STYLE_DOT) {
            // The dot uses the 4dp corner radius as its circle radius, centered in the view.
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mLeftBottomConnerRadius, mBgPaint);
            return;
        }else if (mTagStyle == TAG_STYLE_POP && mTextLength == 1){
            canvas.drawCircle(mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mBgPaint);
            return;
        }
        // This is the same outline as drawTrace, moved inward by mTraceWidth on every side. Its
        // corner curves end at the same radius plus stroke width offsets, so the border ring has
        // an even thickness.
        Path path = new Path();
        //左上角
        if (mLeftTopConnerRadius != -1) {
            path.moveTo(mTraceWidth, mTraceWidth + mLeftTopConnerRadius);
            path.quadTo(mTraceWidth, mTraceWidth, mTraceWidth + mLeftTopConnerRadius, mTraceWidth);
        }

        //右上角
        if (mRightTopConnerRadius != -1) {
            path.lineTo(mViewWidth - mTraceWidth - mRightTopConnerRadius, mTraceWidth);
        } else {
            path.lineTo(mViewWidth - mTraceWidth, mTraceWidth);
        }

        if (mRightTopConnerRadius != -1) {
            path.quadTo(mViewWidth - mTraceWidth, mTraceWidth, mViewWidth - mTraceWidth, mRightTopConnerRadius + mTraceWidth);
        }

        //右下角
        if (mRightBottomConnerRadius != -1) {
            path.lineTo(mViewWidth - mTraceWidth, mViewHeight - mTraceWidth - mRightBottomConnerRadius);
        } else {
            path.lineTo(mViewWidth - mTraceWidth, mViewHeight - mTraceWidth);
        }
        if (mRightBottomConnerRadius != -1) {
            path.quadTo(mViewWidth - mTraceWidth, mViewHeight - mTraceWidth, mViewWidth - mTraceWidth - mRightBottomConnerRadius, mViewHeight - mTraceWidth);
        }

        //左下角
        if (mLeftBottomConnerRadius != -1) {
            path.lineTo(mLeftBottomConnerRadius + mTraceWidth, mViewHeight - mTraceWidth);
        } else {
            path.lineTo(mTraceWidth, mViewHeight - mTraceWidth);
        }
        if (mLeftBottomConnerRadius != -1) {
            path.quadTo(mTraceWidth, mViewHeight - mTraceWidth, mTraceWidth, mViewHeight - mTraceWidth - mLeftBottomConnerRadius);
        }
        path.close();
        canvas.drawPath(path, mBgPaint);
    }

    private void drawText(Canvas canvas) {
        if (!TextUtils.isEmpty(mTagText)) {
            mTextPaint.setColor(mTextColor);
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            // Places the baseline so the glyph box is centered vertically. Example: height 48, top
            // -30, bottom 8 gives (48 - 8 + 30) / 2 = 35. The x coordinate is the center because
            // the paint is set to center-aligned.
            int baseline = (0 + (int) mViewHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            canvas.drawText(mTagText, mViewWidth / 2, baseline, mTextPaint);
        }
    }

    public void cancelStroke() {
        // A color of 0 is fully transparent, so the stroke disappears, but the background stays
        // inset by the stroke width.
        mBgTraceColor = 0;
        invalidate();
    }

    /**
     * Only the color changes. When no stroke paint was created (width 0), drawTrace still draws
     * nothing.
     */
    public void setStroke(int color) {
        mBgTraceColor = color;
        invalidate();
    }

    /**
     * Clears the sizes and colors to their unset values so makeStyle applies the new style's
     * defaults. Corner radii and the solid background color are not reset, so values from an
     * earlier style carry over wherever the new style keeps existing values.
     */
    public void resetStyle(int style) {
        if (mTagStyle == style) {
            return;
        }
        mTagStyle = style;
        mViewHeight = -1;
        mBgGradientStartColor = 0;
        mBgGradientEndColor = 0;
        mBgGradientAngle = -1;
        mBgTraceColor = 0;
        mTextSize = -1;
        mTextColor = 0;
        mHorizontalMargin = -1;
        if (style == TAG_STYLE_DOT) {
            mTagText = null;
        }
        makeStyle();
        // Re-applies the text size, which makeStyle may have just changed. The new height and
        // wrapped width take effect through requestLayout.
        mTextPaint.setTextSize(mTextSize);
        requestLayout();
    }

    public int getStyle() {
        return mTagStyle;
    }
}
