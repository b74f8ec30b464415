/*
 * Keeps the landscape room's operation views and a visibility flag in step, and runs the auto-hide
 * as one delayed Runnable on the main thread. A show either schedules that Runnable or holds it
 * off. Every scheduling call removes any pending run first, so at most one hide is queued. Views
 * are set by initData; until then the calls only change the flag.
 */
package com.baidu.tieba.ala.liveroom.controllers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.live.tbadk.TbPageContext;

/**
 * Shows and hides the landscape room's operation views (header, footer and right bars): a tap
 * shows them for a short time, then they hide by themselves; a panel or the keyboard over them
 * holds them until it is gone.
 */
public class AlaLiveViewAnimController {
    /**
     * How long, in milliseconds, the views stay up before the automatic hide.
     */
    private static final long SHOW_TIME = 3000;
    /**
     * The main looper runs the hide on the main thread, where the views are changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance lets removeCallbacks find and drop a pending hide.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideOperationViewAnimation();
        }
    };
    private final TbPageContext mPageContext;
    private View[] mOperationViews = new View[0];
    private int mBottomPanelHeight;
    /**
     * Starts true, so the views count as shown before any call; restartOperationViewAnimation
     * schedules a hide only while this is true.
     */
    private boolean mIsOperationShow = true;

    public AlaLiveViewAnimController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void initData(View headerView, View footerView, View rightView, int bottomPanelHeight) {
        // Null entries are allowed; every loop below skips them.
        mOperationViews = new View[]{headerView, footerView, rightView};
        mBottomPanelHeight = bottomPanelHeight;
    }

    public boolean isOperationShow() {
        return mIsOperationShow;
    }

    public void hideOperationViewAnimation() {
        // The views are hidden now, so a queued hide is dropped.
        mHandler.removeCallbacks(mHideRunnable);
        setOperationVisibility(View.INVISIBLE);
    }

    /** Shows the operation views, which hide again after a short time. */
    public void showOperationViewShortTime() {
        // Visibility goes first because it sets the flag to true, which
        // restartOperationViewAnimation needs before it will schedule the hide.
        setOperationVisibility(View.VISIBLE);
        restartOperationViewAnimation();
    }

    /** Stops a pending hide; the views stay as they are. */
    public void clearOperationViewAnim() {
        mHandler.removeCallbacks(mHideRunnable);
    }

    /** Puts the operation views back in place and shown (isQuit: the room is left, no hide follows). */
    public void resetOperationViewPos(boolean isQuit) {
        // Dropping the pending hide first keeps the views from vanishing again after the reset.
        clearOperationViewAnim();
        for (View view : mOperationViews) {
            if (view != null) {
                // A zero translation undoes any vertical slide, putting each view back at its
                // laid-out position.
                view.setTranslationY(0);
            }
        }
        setOperationVisibility(View.VISIBLE);
    }

    public void pauseOperationViewAnimation() {
        clearOperationViewAnim();
    }

    public void restartOperationViewAnimation() {
        // Each call restarts the full 3000 ms: taps at 0 ms and 2000 ms hide the views at 5000 ms.
        mHandler.removeCallbacks(mHideRunnable);
        if (mIsOperationShow) {
            mHandler.postDelayed(mHideRunnable, SHOW_TIME);
        }
    }

    /** The keyboard holds the views shown; when it hides, they hide after the short time. */
    public void onKeyboardVisibilityChanged(boolean visible) {
        // While the keyboard shows, the views are shown and no hide is pending; when it hides, a
        // hide is scheduled only if the views are still shown.
        if (visible) {
            setOperationVisibility(View.VISIBLE);
            clearOperationViewAnim();
        } else {
            restartOperationViewAnimation();
        }
    }

    private void setOperationVisibility(int visibility) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both clear the flag.
        mIsOperationShow = visibility == View.VISIBLE;
        for (View view : mOperationViews) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
