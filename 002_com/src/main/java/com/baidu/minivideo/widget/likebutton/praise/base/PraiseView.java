/*
 * Stores a view's rectangle and drift, and has its container redraw whenever place changes them.
 */
package com.baidu.minivideo.widget.likebutton.praise.base;

import android.graphics.Rect;

/**
 * One like-animation view, at the bounds that a position strategy places it in its container.
 */
public class PraiseView {
    private final Rect mBounds = new Rect();
    private int mXDiff;

    public int getLeft() {
        return mBounds.left;
    }

    public int getTop() {
        return mBounds.top;
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    /** Horizontal shift the view drifts by while it animates. */
    public int getXDiff() {
        return mXDiff;
    }

    public void place(int left, int top, int width, int height, PraiseContainer container) {
        // The short form resets the drift to zero.
        place(left, top, width, height, container, 0);
    }

    public void place(int left, int top, int width, int height, PraiseContainer container, int xDiff) {
        // Width and height become right and bottom: place(10, 20, 30, 40) gives the rect
        // 10,20,40,60, and getWidth returns 30.
        mBounds.set(left, top, left + width, top + height);
        mXDiff = xDiff;
        if (container != null) {
            container.invalidate();
        }
    }
}
