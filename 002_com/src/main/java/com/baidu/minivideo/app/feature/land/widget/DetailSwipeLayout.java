/*
 * A FrameLayout whose content the user can drag to the right and, on release, either animate back
 * to rest or animate fully off to the right before an exit callback. Touches pass through
 * dispatchTouchEvent first. While tips are enabled, or the layout is already scrolled up, an
 * upward drag moves the layout's own vertical scroll, capped at maxSwipeDistance, and a Scroller
 * brings it back to zero. Otherwise onInterceptTouchEvent takes over once the horizontal movement
 * is clear, and onTouchEvent tracks swipeOffset and velocity. On release, settleSwipe picks a
 * direction and animateSwipe drives scrollX, with the listeners told of offsets and exits.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;

public class DetailSwipeLayout extends FrameLayout {

    /**
     * Duration in ms for a swipe animation covering the full width; animateSwipe scales it by
     * swipeOffset / width, so a 540 px offset on a 1080 px wide view gives 400 ms.
     */
    private static final int DEFAULT_DURATION = 800;
    /**
     * Used both as the unit for computeCurrentVelocity (1000 means pixels per second) and as the
     * fling threshold, in px/s, in settleSwipe.
     */
    private static final int MAX_VELOCITY = 1000;
    /**
     * Duration of the Scroller animation that returns the vertical pull offset to zero.
     */
    private static final int ANIM_DURATION = 200;

    private Context mContext;
    @Nullable
    private ValueAnimator swipeAnimator;
    private boolean isSwiping;
    private float horizontalSlop;
    private float maxFlingVelocity;
    @Nullable
    private VelocityTracker velocityTracker;
    /**
     * Rightward drag distance in pixels, kept at 0 or above while dragging; scrollX holds its
     * negation, and the animator writes it back on each frame.
     */
    private float swipeOffset;
    private float mLastX;
    private float mLastY;
    private DecelerateInterpolator swipeInterpolator;
    private int maxSwipeDistance;
    private int shadowWidth;
    private Drawable shadowDrawable;
    /**
     * Set by animateSwipe; the animator's end listener calls onExit only when this is true.
     */
    private boolean isExiting;

    private SwipeExitListener swipeExitListener;
    private SwipeOffsetListener swipeOffsetListener;
    private boolean swipeEnabled = true;

    private boolean tipsEnable;
    /**
     * Float mirror of the vertical scroll position, clamped to the range 0 to maxSwipeDistance
     * before each scrollTo.
     */
    private float contentScrollY;
    private float downY;
    private boolean isVerticalScrolling;
    private float touchSlop;
    private Scroller mScroller;
    private float mDuration = DEFAULT_DURATION;
    /**
     * Set when a downward drag is seen in tips mode; dispatchTouchEvent then passes every event
     * straight to the children until UP or CANCEL clears it.
     */
    private boolean isChildConsuming;
    private boolean forbidPullDown = false;

    /**
     * The animated value is the target scrollX (0 or below), so storing its negation keeps
     * swipeOffset in step. If the user touches mid-animation, dragging resumes from the content's
     * current position.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int currentValue = (int) animation.getAnimatedValue();
            swipeOffset = -currentValue;
            updateScrollX(currentValue);
        }
    };
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isExiting && swipeExitListener != null) {
                swipeExitListener.onExit();
            }
        }
    };

    public DetailSwipeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DetailSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setWillNotDraw(false);
        shadowDrawable = mContext.getResources().getDrawable(R.drawable.swipe_shadow);
        shadowWidth = UnitUtils.dip2pix(mContext, 20);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(mContext);
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        // Four times the system slop, so only clearly horizontal drags are taken from the
        // children.
        horizontalSlop = viewConfiguration.getScaledTouchSlop() * 4;
        touchSlop = viewConfiguration.getScaledTouchSlop();
        swipeInterpolator = new DecelerateInterpolator();
        // Caps the vertical pull; at a density of 3 this is 135 px.
        maxSwipeDistance = UnitUtils.dip2pix(mContext, 45);
        mScroller = new Scroller(mContext);
    }

    public void setListener(SwipeExitListener listener) {
        this.swipeExitListener = listener;
    }

    public void setSwipeListener(SwipeOffsetListener listener) {
        this.swipeOffsetListener = listener;
    }

    public void setTipsEnable(boolean enable) {
        this.tipsEnable = enable;
    }

    /**
     * On DOWN while content is still displaced, the gesture is grabbed at once so the user can
     * catch the content; on MOVE it is grabbed once horizontal travel passes horizontalSlop in
     * either direction.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                if (swipeOffset != 0) {
                    isSwiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mLastX) > horizontalSlop) {
                    // Resetting the base here makes the first onTouchEvent delta start from the
                    // intercept point instead of jumping by the slop distance.
                    mLastX = event.getX();
                    isSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptHoverEvent(event);
    }

    /**
     * With swipe disabled, every event is consumed and nothing moves. The velocity tracker is
     * obtained lazily per gesture and recycled on UP or CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle animation so the finger takes over; swipeOffset already
                // holds the animated position.
                cancelSwipeAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getX() - mLastX;
                mLastX = event.getX();
                swipeOffset += diffX;
                // Clamping keeps the content from moving left of its rest position.
                if (swipeOffset < 0) {
                    swipeOffset = 0;
                }
                updateScrollX((int) (-swipeOffset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isSwiping = false;
                velocityTracker.computeCurrentVelocity(MAX_VELOCITY, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The second argument is true when more than half the width is dragged, for
                // example 600 / 1080 ≈ 0.56.
                settleSwipe(velocityX, swipeOffset / getWidth() > 0.5f);
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A child-owned gesture, an active horizontal swipe or any horizontal displacement skips
        // all vertical handling.
        if (isChildConsuming || isSwiping || getScrollX() != 0) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isChildConsuming = false;
            }
            return super.dispatchTouchEvent(event);
        }

        // 如果存在上滑提示时
        if (tipsEnable) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = y;
                    mLastY = downY;
                    isVerticalScrolling = false;
                    isChildConsuming = false;
                    contentScrollY = getScrollY();

                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive diff means the finger moved up from the down point.
                    float diff = downY - y;
                    // A downward drag past slop hands the rest of the gesture to the children.
                    if (!isVerticalScrolling && diff < -touchSlop) {
                        isChildConsuming = true;
                        return super.dispatchTouchEvent(event);
                    }
                    // An upward drag past slop starts vertical handling and sends the children a
                    // CANCEL. mLastY is set one pixel below y, so the same event advances
                    // contentScrollY by exactly 1 px.
                    if (!isVerticalScrolling && diff > touchSlop) {
                        isVerticalScrolling = true;
                        downY = y;
                        mLastY = y + 1;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                    }
                    // Resumes vertical handling when the layout is still scrolled up from an
                    // earlier gesture.
                    if (!isVerticalScrolling && getScrollY() > 0) {
                        isVerticalScrolling = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                    }
                    if (isVerticalScrolling) {
                        float diffY = mLastY - y;
                        mLastY = y;
                        contentScrollY += diffY;
                        if (contentScrollY < 0) {
                            contentScrollY = 0;
                        } else if (contentScrollY > maxSwipeDistance) {
                            contentScrollY = maxSwipeDistance;
                        }
                        scrollTo(0, (int) contentScrollY);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release, the Scroller animates scrollY back to 0; invalidate triggers
                    // computeScroll, which applies each frame.
                    int dy = getScrollY();
                    if (dy > 0) {
                        mScroller.startScroll(0, dy, 0, -dy, ANIM_DURATION);
                    }
                    invalidate();
                    break;
            }
            return super.dispatchTouchEvent(event);
        }

        // 提示仍可见时由自身处理纵向滑动
        if (getScrollY() > 0) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = y;
                    mLastY = downY;

                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float diffY = mLastY - y;
                    mLastY = y;
                    contentScrollY += diffY;
                    if (contentScrollY < 0) {
                        contentScrollY = 0;
                    } else if (contentScrollY > maxSwipeDistance) {
                        contentScrollY = maxSwipeDistance;
                    }
                    scrollTo(0, (int) contentScrollY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int dy = getScrollY();
                    if (dy > 0) {
                        mScroller.startScroll(0, dy, 0, -dy, ANIM_DURATION);
                    }
                    invalidate();
                    break;
            }
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                if (!mScroller.isFinished()) {
                    invalidate();
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (swipeOffset > 0) {
            shadowDrawable.setBounds(-shadowWidth, 0, 0, getHeight());
            shadowDrawable.draw(canvas);
        }
        super.draw(canvas);
    }

    /**
     * Keeps the vertical scroll and reports the raw scrollX, which is 0 or negative while swiped
     * right.
     */
    private void updateScrollX(int x) {
        scrollTo(x, getScrollY());
        if (swipeOffsetListener != null) {
            swipeOffsetListener.onSwipeOffset(x);
        }
    }

    /**
     * A fast leftward fling from rest reports onSwipeReject. From a displaced position it settles
     * by position, so a 600 / 1080 offset still exits. A fast rightward fling always exits, and
     * anything slower settles by whether half the width was passed.
     */
    private void settleSwipe(float velocity, boolean right) {
        if (velocity < -MAX_VELOCITY) {
            // 左滑
            if (swipeOffset == 0) {
                if (swipeExitListener != null) {
                    swipeExitListener.onSwipeReject();
                }
            } else if (swipeOffset > 0) {
                animateSwipe(!right);
            }
        } else if (velocity > MAX_VELOCITY) {
            // 右滑
            animateSwipe(false);
        } else {
            animateSwipe(!right);
        }
    }

    /**
     * toLeft true animates scrollX back to 0; false animates to -width and marks an exit. Duration
     * is proportional to swipeOffset: 270 px on a 1080 px width gives 200 ms.
     */
    private void animateSwipe(boolean toLeft) {
        if (toLeft) {
            swipeAnimator = ValueAnimator.ofInt(getScrollX(), 0);
            isExiting = false;
        } else {
            swipeAnimator = ValueAnimator.ofInt(getScrollX(), -getWidth());
            isExiting = true;
        }
        swipeAnimator.setInterpolator(swipeInterpolator);
        int duration = (int) ((swipeOffset / getWidth()) * mDuration);
        swipeAnimator.setDuration(duration);
        swipeAnimator.addListener(animatorListener);
        swipeAnimator.addUpdateListener(animatorUpdateListener);
        swipeAnimator.start();
    }

    private void cancelSwipeAnimation() {
        if (swipeAnimator != null && swipeAnimator.isRunning()) {
            swipeAnimator.cancel();
        }
    }

    /**
     * onExit follows the end of an exit animation; onSwipeReject reports a fast leftward fling
     * while nothing is displaced.
     */
    public interface SwipeExitListener {
        void onExit();

        void onSwipeReject();
    }

    public interface SwipeOffsetListener {
        void onSwipeOffset(int offset);
    }

    /**
     * When false, interception returns false and onTouchEvent consumes events without moving
     * anything.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
    }

    public void setForbidPullDown(boolean forbidPullDown) {
        this.forbidPullDown = forbidPullDown;
    }
}
