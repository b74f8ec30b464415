/*
 * Moves a text view by rewriting its RelativeLayout margins as a finger drags it. A touch-down
 * starts a long-press timer. A move past the touch slop, if the listener allows it, cancels the
 * timer and starts a drag. Lifting the finger ends with either a drag end or a click. Every
 * placement, including placeAtCenter's, goes through moveTo, which clamps the view into the border
 * from setParentBorder and pushes it up out of the band set by setImRightViewSize. The border and
 * the layout params must therefore be set before a sticker is placed or touched.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveStickerInfo;

/**
 * A sticker on the anchor's picture (its AlaLiveStickerInfo is the tag, holding the confirmed
 * centre and text): dragged within its parent's border, kept off the message list's corner (the
 * band of the list's height at the bottom, left of the area on its right), tapped to edit,
 * long-pressed to show the delete panel. Its place is its layout margins.
 */
public class DragTextView extends TextView {
    private OnDragViewEventListener mListener;
    /**
     * When false, onTouchEvent returns false, so the sticker ignores touches and lets them pass to
     * the views beneath it.
     */
    private boolean mCanOperate = true;
    private int mBorderLeft;
    private int mBorderTop;
    private int mBorderRight;
    private int mBorderBottom;
    /**
     * If either this or mImHeight is zero, moveTo skips the corner rule entirely.
     */
    private int mImRightWidth;
    private int mImHeight;
    /**
     * Read once from the constructor's context; a drag needs the finger to travel farther than
     * this, in pixels.
     */
    private final int mTouchSlop;
    /**
     * Raw screen coordinates are used because the view itself moves under the finger; coordinates
     * relative to the view would shift with every step of the drag.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The margins at touch-down; every move is applied as an offset from these, not from the
     * current margins.
     */
    private int mStartLeft;
    private int mStartTop;
    private boolean mDragging;
    private boolean mLongPressed;
    /**
     * Posted on touch-down with the system long-press timeout, and removed on drag start, up or
     * cancel, so it fires only while the finger rests.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            // Set before the callback so that the finger's later lift reports onDragEnd instead of
            // onClick.
            mLongPressed = true;
            if (mListener != null) {
                mListener.onLongPress();
            }
        }
    };

    public DragTextView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragViewEventListener(OnDragViewEventListener listener) {
        mListener = listener;
    }

    public void setCanOperate(boolean canOperate) {
        mCanOperate = canOperate;
    }

    public void setParentBorder(int left, int top, int right, int bottom) {
        mBorderLeft = left;
        mBorderTop = top;
        mBorderRight = right;
        mBorderBottom = bottom;
    }

    /** The area right of the message list: its width, and the list's height. */
    public void setImRightViewSize(int width, int height) {
        mImRightWidth = width;
        mImHeight = height;
    }

    /** Back to the confirmed centre and text of the tagged sticker, and shown again. */
    public void reverseUpdate() {
        setVisibility(View.VISIBLE);
        AlaLiveStickerInfo info = (AlaLiveStickerInfo) getTag();
        if (info == null) {
            return;
        }
        if (info.type == AlaLiveStickerViewController.ALA_STICKER_CONTROLLER_TYPE_TEXT) {
            setText(info.text);
        }
        placeAtCenter(info.centerX, info.centerY);
    }

    /** Centres the sticker at fractions of its canvas's size (the border's outside one). */
    void placeAtCenter(double centerX, double centerY) {
        boolean onCanvas = getParent() instanceof AlaStickerDragContentView;
        int width = onCanvas ? ((AlaStickerDragContentView) getParent()).contentWidth() : mBorderRight - mBorderLeft;
        int height = onCanvas ? ((AlaStickerDragContentView) getParent()).contentHeight() : mBorderBottom - mBorderTop;
        RelativeLayout.LayoutParams lp = params();
        moveTo((int) Math.round(centerX * width) - lp.width / 2, (int) Math.round(centerY * height) - lp.height / 2);
    }

    private RelativeLayout.LayoutParams params() {
        return (RelativeLayout.LayoutParams) getLayoutParams();
    }

    private void moveTo(int left, int top) {
        RelativeLayout.LayoutParams lp = params();
        // Clamps the sticker fully inside the border. Example: a border of 0..1000 and a width of
        // 200 turn a left of 900 into min(900, 800) = 800. If the sticker is wider than the
        // border, the max wins and it sits at mBorderLeft.
        left = Math.max(mBorderLeft, Math.min(left, mBorderRight - lp.width));
        top = Math.max(mBorderTop, Math.min(top, mBorderBottom - lp.height));
        // Example: bottom 1600, list height 400, sticker height 100 and top 1550. Since 1650 >
        // 1200 and the left is outside the right area, the top becomes 1600 - 400 - 100 = 1100. It
        // is never lifted above mBorderTop.
        if (mImRightWidth > 0 && mImHeight > 0 && top + lp.height > mBorderBottom - mImHeight
                && left < mBorderRight - mImRightWidth) {
            top = Math.max(mBorderTop, mBorderBottom - mImHeight - lp.height);
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        // Reassigning the params makes the parent lay the sticker out again at the new margins.
        setLayoutParams(lp);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanOperate || mListener == null) {
            return false;
        }
        RelativeLayout.LayoutParams lp = params();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Sent before any other event of the touch.
                mListener.onDown();
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartLeft = lp.leftMargin;
                mStartTop = lp.topMargin;
                mDragging = false;
                mLongPressed = false;
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Example: dx 6 and dy 8 give a distance of 10, which starts a drag only if the
                // slop is below 10. isAllowDrag is asked only until the drag starts; once started,
                // the drag runs to the end of the touch.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop && mListener.isAllowDrag()) {
                    mDragging = true;
                    removeCallbacks(mLongPress);
                }
                if (mDragging) {
                    moveTo(mStartLeft + (int) dx, mStartTop + (int) dy);
                    // Reports the clamped box from the margins, not the raw finger position, so
                    // the listener sees where the sticker really is.
                    mListener.onMove(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                // A long press without movement also ends in onDragEnd with the current box. A
                // cancel with neither a drag nor a long press reports nothing.
                if (mDragging || mLongPressed) {
                    mListener.onDragEnd(this, lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mListener.onClick(this);
                }
                return true;
            default:
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
        }
    }
}
