/*
 * A custom view that draws a filled circle with an arrow bitmap and, when stretched wider, a
 * sticky shape joining a left arc to that circle with quadratic curves. Callers drive it through
 * setSize or setSizeBy, which change animWidth/animHeight and then pick a state by comparing the
 * width with normalWidth and normalWidth + pullRange. Each change calls invalidate, and onDraw
 * dispatches on that state. In the stretched states, the share of extra width over the measured
 * width sets the arc and circle radii and shrinks the arrow, and RELEASE swaps in a 180-degree
 * rotated arrow. The dimension fields are static, so each instance's init rewrites values shared
 * by all instances.
 */
package com.baidu.hao123.framework.widget.pullleftrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baidu.hao123.framework.R;

public class StickyAnimView extends View {

    /**
     * Chosen only by updateStatus from the current animWidth, and read by onDraw.
     */
    private enum AnimatorStatus {
        //无状态
        NORMAL,
        //手指跟随
        PULL,
        //回弹
        RELEASE
    }

    // 是否处于动画中
    boolean animating = false;
    // 箭头宽高
    private static int arrowWidth;
    private static int arrowHeight;
    // 箭头右边缘与右侧圆圆心的间距
    private static int arrowMargin;

    // 默认状态下的宽度，也是最小宽度
    private static int normalWidth;
    // 基础间距
    private static int baseSpacing;
    // 最大拉伸距离
    private static int maxPullDistance;
    // 最大弧半径
    private static int maxArcRadius;
    // 最小弧半径
    private static int minArcRadius;
    // 右侧圆起始与结束半径
    private static int startCircleRadius;
    private static int endCircleRadius;
    // 可拉伸范围
    private static int pullRange;
    // 贝塞尔距离
    private int bezierDistance;
    // 贝塞尔变化率
    private float bezierRatio;
    /**
     * Divisor for elapsed time in getBezierBackRatio, set through setBezierBackDur.
     */
    private long bezierBackDuration;
    /**
     * Time in milliseconds at or after which getBezierBackRatio returns 1.
     */
    private long bezierBackEndTime;
    // 动画容器宽高
    private int animWidth;
    private int animHeight;
    // 弧圆心点
    private float arcCenterX;
    private float arcCenterY;
    // 右侧圆的半径
    private float circleRadius;
    // 右侧圆圆心
    private float circleCenterX;
    private float circleCenterY;
    private float arcRadius;
    // 动画状态
    private AnimatorStatus status = AnimatorStatus.NORMAL;
    // 前景画笔
    private Paint circlePaint;
    // 图标画笔
    private Paint bitmapPaint;

    private Matrix mMatrix;
    private Path mPath;
    /**
     * Start time in milliseconds, subtracted from the current time in getBezierBackRatio.
     */
    private long mStart;
    // 箭头图片
    private Bitmap arrowBitmap;
    /**
     * Copy of the arrow turned 180 degrees, drawn only in the RELEASE state.
     */
    private Bitmap rotatedArrowBitmap;
    private RectF arrowRect;

    public StickyAnimView(Context context) {
        this(context, null);
    }

    public StickyAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors all end here, so init runs once per instance.
     */
    public StickyAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // toPx truncates, so at density 2.0, 13dp gives 26px, and at density 1.5 it gives 19px
        // rather than 19.5.
        animWidth = toPx(context, 13);
        animHeight = toPx(context, 26);
        pullRange = toPx(context, 13);
        baseSpacing = toPx(context, 13);
        maxPullDistance = toPx(context, 200);
        normalWidth = toPx(context, 13);
        // Integer division happens before the float store, so a 19px width gives 9, not 9.5.
        arcRadius = normalWidth / 2;
        // arrow
        arrowHeight = toPx(context, 11);
        arrowWidth = toPx(context, 7);
        arrowMargin = toPx(context, 2);

        endCircleRadius = toPx(context, 7);
        startCircleRadius = toPx(context, 13);
        maxArcRadius = toPx(context, 13);
        minArcRadius = toPx(context, 7);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // The fill color depends on the host package name; setBgColor can replace it later.
        if (context.getPackageName().equals("com.baidu.haokan")) {
            circlePaint.setColor(Color.parseColor("#FFCA00"));
        } else {
            circlePaint.setColor(Color.parseColor("#FF0050"));
        }

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.parseColor("#FFFFFF"));

        mMatrix = new Matrix();
        // This matrix is used only to build the rotated copy below.
        mMatrix.postRotate(180);

        mPath = new Path();
        arrowRect = new RectF();
        arrowBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_left_arrow);
        rotatedArrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0,
                arrowBitmap.getWidth(), arrowBitmap.getHeight(), mMatrix, true);

        // Without this call the view may skip onDraw, and nothing would be painted.
        setWillNotDraw(false);
    }

    /**
     * 根据当前animWidth判断动画状态
     */
    private void updateStatus() {
        // At density 2.0, normalWidth and pullRange are both 26: width 26 or less gives NORMAL, 27
        // to 51 gives PULL, and 52 or more gives RELEASE.
        if (animWidth <= normalWidth) {
            status = AnimatorStatus.NORMAL;
        } else if (animWidth > normalWidth && animWidth < normalWidth + pullRange) {
            status = AnimatorStatus.PULL;
        } else {
            status = AnimatorStatus.RELEASE;
        }
        invalidate();
    }

    public void setSize(int width, int height) {
        // The width is clamped up to normalWidth, and an unchanged width returns early, so a
        // height-only change is dropped with no redraw.
        if (width < normalWidth) {
            width = normalWidth;
        }
        if (animWidth == width) {
            return;
        }
        animWidth = width;
        animHeight = height;
        updateStatus();
    }

    /**
     * No clamp here, so the width can fall below normalWidth; updateStatus then treats it as
     * NORMAL.
     */
    public void setSizeBy(int deltaW, int deltaH) {
        animWidth += deltaW;
        animHeight += deltaH;
        updateStatus();
    }

    public int getAnimWidth() {
        return animWidth;
    }

    public int getAnimHeight() {
        return animHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (status) {
        case NORMAL:
            drawNormal(canvas);
            break;
        case PULL:
            drawPull(canvas);
            break;
        case RELEASE:
            drawRelease(canvas);
            break;
        default:
            break;
        }
    }

    private void drawNormal(Canvas canvas) {
        // 设置右侧圆的位置与半径
        circleRadius = startCircleRadius;
        // The circle is centered on the right end of the animated width and halfway down the
        // height.
        circleCenterX = animWidth;
        circleCenterY = animHeight / 2;
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);

        drawArrow(canvas, arrowBitmap);

    }

    private void drawPull(Canvas canvas) {
        float ratio = drawStretch(canvas);

        // 画右侧图标
        drawScaledArrow(canvas, ratio, arrowBitmap);
    }

    private void drawRelease(Canvas canvas) {
        float ratio = drawStretch(canvas);
        // 画右侧图标
        drawScaledArrow(canvas, ratio, rotatedArrowBitmap);
    }

    private float drawStretch(Canvas canvas) {
        mPath.reset();

        // Extra width over the stretchable part of the measured width, for example (200 - 26) /
        // (400 - 26) ≈ 0.465. It grows past 1 if animWidth exceeds the measured width.
        float ratio = ((animWidth - normalWidth) * 1.0f) / (getMeasuredWidth() - normalWidth);
        // Linear blend between the minimum and maximum radius: at density 2.0 with ratio 0.465, 14
        // + 12 × 0.465 ≈ 19.6.
        arcRadius = minArcRadius + (maxArcRadius - minArcRadius) * ratio;
        // 设置弧圆心点
        arcCenterX = arcRadius;
        arcCenterY = animHeight / 2;

        canvas.drawCircle(arcCenterX, arcCenterY, arcRadius, circlePaint);

        // 设置右侧圆的位置与半径
        circleRadius = startCircleRadius + (endCircleRadius - startCircleRadius) * ratio;
        circleCenterX = animWidth;
        circleCenterY = animHeight / 2;
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);

        float mArcCenterPoint_x = arcCenterX;
        float mArcPoint1_y = arcCenterY - arcRadius;

        float mArcPoint2_x = arcCenterX;
        float mArcPoint2_y = arcCenterY + arcRadius;

        float mCurvePoint1_x = circleCenterX;
        float mCurvePoint1_y = circleCenterY - circleRadius;

        float mCurvePoint2_x = circleCenterX;
        float mCurvePoint2_y = circleCenterY + circleRadius;

        // 控制点x取弧半径的2.5倍，y按ratio（最多0.5）向内收
        float mCurveControlPoint1_x = arcRadius * 5f / 2;
        float mCurveControlPoint1_y = mArcPoint1_y + arcRadius * (ratio < 0.5 ? ratio : 0.5f);
        float mCurveControlPoint2_x = mCurveControlPoint1_x;
        float mCurveControlPoint2_y = mArcPoint2_y - arcRadius * (ratio < 0.5 ? ratio : 0.5f);

        // The path runs down the arc's vertical chord, curves to the bottom of the circle, goes
        // straight up through the circle, then curves back to the top of the arc. Filling it makes
        // the neck that links both shapes.
        mPath.moveTo(mArcCenterPoint_x, mArcPoint1_y);
        mPath.lineTo(mArcPoint2_x, mArcPoint2_y);
        mPath.quadTo(mCurveControlPoint2_x, mCurveControlPoint2_y, mCurvePoint2_x, mCurvePoint2_y);
        mPath.lineTo(mCurvePoint1_x, mCurvePoint1_y);
        mPath.quadTo(mCurveControlPoint1_x, mCurveControlPoint1_y, mArcCenterPoint_x, mArcPoint1_y);
        canvas.drawPath(mPath, circlePaint);
        return ratio;
    }

    private void drawArrow(Canvas canvas, Bitmap bitmap) {
        // The arrow's right edge sits arrowMargin to the left of the circle center, and the arrow
        // is centered vertically.
        arrowRect.set(animWidth - arrowWidth - arrowMargin,
                animHeight / 2 - arrowHeight / 2,
                animWidth - arrowMargin,
                animHeight / 2 + arrowHeight / 2);
        canvas.drawBitmap(bitmap, null, arrowRect, bitmapPaint);
    }

    private void drawScaledArrow(Canvas canvas, float ratio, Bitmap bitmap) {
        // Capping ratio at 0.2 keeps the arrow at 80% of its size or more; a 14px-wide arrow never
        // goes below 11.2px.
        ratio = ratio > 0.2 ? 0.2f : ratio;
        float w1 = arrowWidth * (1 - ratio);
        float h1 = arrowHeight * (1 - ratio);
        // The spacing centers the shrunken arrow in a startCircleRadius-wide slot ending at the
        // circle center: left = cx − w1 − (start − w1) / 2.
        float spacing = (startCircleRadius - w1) / 2;

        float left = circleCenterX - w1 - spacing;
        float top = (animHeight - h1) / 2;
        float right = left + w1;
        float bottom = top + h1;

        arrowRect.set(left, top, right, bottom);
        canvas.drawBitmap(bitmap, null, arrowRect, bitmapPaint);
    }

    public void setBezierBackDur(long dur) {
        bezierBackDuration = dur;
    }

    /**
     * 根据贝塞尔回弹比率计算偏移量
     */
    private int getBezierDelta() {
        // Stores the current ratio in bezierRatio, then scales bezierDistance; the cast truncates
        // toward zero.
        bezierRatio = getBezierBackRatio();
        return (int) (bezierDistance * bezierRatio);
    }

    public void setBgColor(int color) {
        circlePaint.setColor(color);
    }

    /**
     * 贝塞尔回弹比率
     */
    private float getBezierBackRatio() {
        // Once the end time has passed, the ratio is 1; before that, it is elapsed time over the
        // duration, capped at 1.
        if (System.currentTimeMillis() >= bezierBackEndTime) {
            return 1.0f;
        }
        return Math.min(1.0f, (float) (System.currentTimeMillis() - mStart) / bezierBackDuration);
    }

    private static int toPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the shared static value set by the most recent init.
     */
    public int getNormalWidth() {
        return normalWidth;
    }

}
