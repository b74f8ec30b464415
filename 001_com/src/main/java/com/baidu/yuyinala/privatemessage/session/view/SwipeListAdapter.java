/*
 * Keeps one open row position, with -1 meaning none, which subclasses read and set.
 */
package com.baidu.yuyinala.privatemessage.session.view;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Base adapter of the swipe-to-delete list. A row can be slid open to show its delete action;
 * only one row stays open, and a reused row view that does not show the open row is closed
 * again when it is bound.
 */
public abstract class SwipeListAdapter extends BaseAdapter {
    private int mOpenPosition = -1;

    public void setOpenPosition(int position) {
        mOpenPosition = position;
    }

    public int getOpenPosition() {
        return mOpenPosition;
    }

    protected View bindView(int position, View view) {
        // A reused view whose position is not the open one is scrolled back to x 0, which slides
        // its delete action shut again. A null view is returned untouched.
        if (view != null && position != mOpenPosition) {
            view.scrollTo(0, 0);
        }
        return view;
    }
}
