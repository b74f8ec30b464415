package com.baidu.tieba.ala.liveroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.baidu.live.liveroom.view.OnLiveViewDispatchTouchEventListener;
import com.baidu.live.liveroom.view.OnLiveViewScrollListener;

/**
 * The live picture's view of a room: the player's video and what lies on the picture (stickers)
 * are laid out in it; its top margin places the picture below the room's top bar. It shows each
 * touch to the room's listener first, tells the room of sideways swipes (a swipe past a third of
 * its width is an end), and, where swipe-clear is on, such a swipe hides what lies on the picture
 * or brings it back.
 */
public class AlaLiveView extends RelativeLayout {
    private OnLiveViewDispatchTouchEventListener mDispatchTouchEventListener;
    private OnLiveViewScrollListener mScrollListener;
    private boolean mSwipeClearEnable = true;
    private boolean mIsForceHandledTouch;
    private boolean mIsScrolling;
    private float mDownX;

    public AlaLiveView(Context context) {
        super(context);
    }

    public AlaLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveViewOnDispatchTouchEventListener(OnLiveViewDispatchTouchEventListener listener) {
        mDispatchTouchEventListener = listener;
    }

    public void setOnLiveViewScrollListener(OnLiveViewScrollListener listener) {
        mScrollListener = listener;
    }

    public void setSwipeClearEnable(boolean swipeClearEnable) {
        mSwipeClearEnable = swipeClearEnable;
    }

    /** Whether the view takes every touch, so that a whole gesture reaches it. */
    public void setIsForceHandledTouch(boolean isForceHandledTouch) {
        mIsForceHandledTouch = isForceHandledTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mDispatchTouchEventListener != null && mDispatchTouchEventListener.dispatchTouchEvent(event)) {
            return true;
        }
        trackSwipe(event);
        boolean handled = super.dispatchTouchEvent(event);
        return handled || mIsForceHandledTouch;
    }

    private void trackSwipe(MotionEvent event) {
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mIsScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mIsScrolling = true;
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsScrolling) {
                    mIsScrolling = false;
                    boolean isEnd = Math.abs(dx) > getWidth() / 3f;
                    if (isEnd && mSwipeClearEnable) {
                        toggleCleared();
                    }
                    if (mScrollListener != null) {
                        mScrollListener.onScrollEnd(isEnd);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void toggleCleared() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.setVisibility(child.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /** Back to where the view lay before it was scrolled aside. */
    public void scrollOrigin() {
        scrollTo(0, 0);
    }
}
