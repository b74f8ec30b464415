/*
 * Wraps an activity's content view so that a horizontal drag slides it right, with a shadow at its
 * left edge, and finishes the activity when the drag is flung or released far enough. replaceLayer
 * must run first: it moves the decor view's first child inside this layout, puts this layout in
 * its place, and loads the shadow and density-scaled sizes. dispatchTouchEvent decides whether a
 * gesture starts a swipe and sets canSwipe. onInterceptTouchEvent and onTouchEvent then move the
 * content on each MOVE. On release, velocity or position picks animateFinish or animateBack, which
 * animate the contentX property.
 */
package com.baidu.minivideo.app.feature.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.baidu.hao123.framework.manager.ScreenMetrics;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;

public class SwipeLayout extends FrameLayout {

    private Context mContext;
    /**
     * Set to true just before a completed swipe animation finishes the activity.
     */
    public boolean swipeFinished = false;

    protected boolean swipeEnabled = true;
    protected boolean swipeAnyWhere = false;

    // 右滑关闭相关的状态
    private boolean canSwipe = false;
    /**
     * Set when a move in anywhere mode turns out mostly vertical, and kept until UP or CANCEL, so
     * the rest of that gesture goes to the children.
     */
    private boolean ignoreSwipe = false;
    private Activity mActivity;
    private View content;
    private ObjectAnimator animator;

    // 判断滑动方向相关
    private float downX;
    private float downY;
    private float currentX;
    private float currentY;
    private float lastX;

    // 阴影
    private Drawable leftShadow;
    /**
     * These pixel defaults are replaced in replaceLayer by density-scaled values; for example, 16
     * dp at density 3 gives 48 px.
     */
    private int sideWidthInDP = 16;
    private int sideWidth = 72;
    private int screenWidth = 1080;
    private int touchSlopDP = 30;
    private int touchSlop = touchSlopDP * 2;

    // VelocityTracker 用于监听速度相关事件
    private VelocityTracker tracker;
    /**
     * The first nonzero MOVE delta of a swipe becomes tmpDeltaX / tmpDeltaX, which is 1 px
     * whatever its sign, so a delta of 45 or -10 both move the content by 1.
     */
    private boolean hasIgnoreFirstMove;

    /**
     * Base animation time in milliseconds, also used in the fling speed threshold and the fling
     * projection.
     */
    private final int duration = 200;

    public SwipeLayout(Context context) {
        super(context);
        mContext = context;
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setSwipeAnyWhere(boolean swipeAnyWhere) {
        this.swipeAnyWhere = swipeAnyWhere;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Needs the activity's decor view to already hold its content child, and must run before any
     * draw, because drawChild uses leftShadow.
     */
    public void replaceLayer(Activity activity) {
        leftShadow = activity.getResources().getDrawable(R.drawable.swipe_shadow);
        touchSlop = (int) (touchSlopDP * activity.getResources().getDisplayMetrics().density);
        sideWidth = (int) (sideWidthInDP * activity.getResources().getDisplayMetrics().density);
        mActivity = activity;
        screenWidth = ScreenMetrics.getInstance().getScreenWidth();
        // Being clickable makes super.onTouchEvent return true, so the layout keeps receiving the
        // MOVE and UP events of a gesture it handles.
        setClickable(true);
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        content = parent.getChildAt(0);
        // The content's old params are read before it is removed, so this layout takes its place
        // with the same params while the content fills this layout.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        ViewGroup.LayoutParams layerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.removeView(content);
        this.addView(content, layerParams);
        parent.addView(this, params);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The shadow is drawn after the child, 20 dp wide and ending at the content's current x.
        // For example, x = 300 with 60 px gives bounds 240 to 300. Alpha is set after drawing, so
        // it takes effect from the next frame.
        boolean result = super.drawChild(canvas, child, drawingTime);
        // 绘制阴影
        int sideShadowWidth = UnitUtils.dip2pix(mContext, 20);
        int left = (int) getContentX() - sideShadowWidth;
        leftShadow.setBounds(left, child.getTop(), left + sideShadowWidth, child.getBottom());
        leftShadow.draw(canvas);
        leftShadow.setAlpha(76); // indicate 30%
        return result;
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new swipe is considered only while swiping is enabled, not already underway, and not
        // rejected for this gesture.
        if (swipeEnabled && !canSwipe && !ignoreSwipe) {
            if (swipeAnyWhere) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        currentX = downX;
                        currentY = downY;
                        lastX = downX;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = ev.getX() - downX;
                        float moveY = ev.getY() - downY;
                        // Squared distance is compared with squared slop, so no square root is
                        // needed. With a slop of 90 px, a move of (80, 50) gives 8900 > 8100 and a
                        // ratio of 1.6, so a swipe starts. A move of (30, 90) exceeds the slop
                        // with a ratio of 0.33 and sets ignoreSwipe.
                        if (moveX * moveX + moveY * moveY > touchSlop * touchSlop) {
                            if (moveY == 0 || Math.abs(moveX / moveY) > 1) {
                                // The reference points reset to the current position, so the
                                // content does not jump by the slop distance when the swipe
                                // begins.
                                downX = ev.getX();
                                downY = ev.getY();
                                currentX = downX;
                                currentY = downY;
                                lastX = downX;
                                canSwipe = true;
                                tracker = VelocityTracker.obtain();
                                // Later events reach super, where onInterceptTouchEvent returns
                                // true because canSwipe is set, so they go to onTouchEvent rather
                                // than to the children.
                                return true;
                            } else {
                                ignoreSwipe = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // In edge mode, only a DOWN within sideWidth of the left edge starts a swipe. That
                // DOWN is consumed here, so onTouchEvent's DOWN case does not reset lastX for this
                // gesture.
                if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < sideWidth) {
                    canSwipe = true;
                    tracker = VelocityTracker.obtain();
                    return true;
                }
            }
        }
        // Clearing ignoreSwipe on every UP or CANCEL lets the next gesture be tested again.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ignoreSwipe = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canSwipe) {
            // A tracker is created here when none was set up at swipe start.
            if (tracker == null) {
                tracker = VelocityTracker.obtain();
            }
            tracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    currentX = downX;
                    currentY = downY;
                    lastX = downX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getX();
                    currentY = event.getY();
                    float tmpDeltaX = currentX - lastX;
                    if (tmpDeltaX != 0 && !hasIgnoreFirstMove) {
                        hasIgnoreFirstMove = true;
                        tmpDeltaX = tmpDeltaX / tmpDeltaX;
                    }
                    // The content is clamped at x = 0, so it never slides left of its resting
                    // place.
                    if ((getContentX() + tmpDeltaX) < 0) {
                        setContentX(0);
                    } else {
                        setContentX(getContentX() + tmpDeltaX);
                    }
                    lastX = currentX;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    tracker.computeCurrentVelocity(10000);
                    // Only this second call's result is read: velocity in px per second, capped at
                    // 20000.
                    tracker.computeCurrentVelocity(1000, 20000);
                    canSwipe = false;
                    hasIgnoreFirstMove = false;
                    // Integer division applies, so a width of 1080 gives (1080 / 200) * 1000 =
                    // 5000 px/s. A slower release finishes the activity only past a third of the
                    // width (360 px).
                    int bounds = (screenWidth / duration) * 1000;
                    if (Math.abs(tracker.getXVelocity()) > bounds) {
                        animateFromVelocity(tracker.getXVelocity());
                    } else {
                        if (getContentX() > screenWidth / 3) {
                            animateFinish(false);
                        } else {
                            animateBack(false);
                        }
                    }
                    recycleVelocityTracker();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void recycleVelocityTracker() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }

    /**
     * Listeners are removed before cancel, so cancelling a finish animation cannot reach its
     * onAnimationEnd and finish the activity.
     */
    public void cancelPotentialAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public void setContentX(float x) {
        // Positions are truncated to whole pixels, and invalidate redraws the shadow at the new x.
        content.setX((int) x);
        invalidate();
    }

    public float getContentX() {
        return content.getX();
    }

    private void animateBack(boolean dynamic) {
        cancelPotentialAnimation();
        // ObjectAnimator drives the contentX property through setContentX and getContentX.
        animator = ObjectAnimator.ofFloat(this, "contentX", getContentX(), 0);
        // When dynamic, time scales with the distance left. For example, x = 540 on 1080 gives 100
        // ms, and a minimum of 100 ms applies.
        int pastTime = !dynamic ? duration : (int) (duration * getContentX() / screenWidth);
        if (pastTime < 100) pastTime = 100;
        animator.setDuration(pastTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void animateFinish(boolean dynamic) {
        cancelPotentialAnimation();
        animator = ObjectAnimator.ofFloat(this, "contentX", getContentX(), screenWidth);
        // For example, x = 900 on 1080 gives 200 * 180 / 1080 = 33 ms, which is raised to 100.
        int pastTime = !dynamic ? duration : (int) (duration * (screenWidth - getContentX()) / screenWidth);
        if (pastTime < 100) pastTime = 100;
        animator.setDuration(pastTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mActivity.isFinishing()) {
                    swipeFinished = true;
                    mActivity.finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void animateFromVelocity(float velocity) {
        if (velocity > 0) {
            // Position is projected 200 ms ahead at the current velocity. For example, x = 100
            // with v = 6000 gives 1300, which exceeds 360, so the activity finishes. A rightward
            // fling goes back only if both the current and projected positions stay under a third.
            if (getContentX() < screenWidth / 3 && (velocity * duration / 1000 + getContentX()) < screenWidth / 3) {
                animateBack(false);
            } else {
                animateFinish(true);
            }
        } else {
            // A leftward fling finishes only if both the current and projected positions are still
            // past a third of the width.
            if (getContentX() > screenWidth / 3 && (velocity * duration / 1000 + getContentX()) > screenWidth / 3) {
                animateFinish(false);
            } else {
                animateBack(true);
            }
        }
    }
}
