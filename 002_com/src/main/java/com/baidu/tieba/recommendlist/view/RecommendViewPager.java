/*
 * A ViewPager that stops its parent from intercepting touches for the whole of a gesture, from the
 * first touch until release or cancel, so an enclosing scrolling container cannot take over a
 * swipe.
 */
package com.baidu.tieba.recommendlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RecommendViewPager extends ViewPager {
    public RecommendViewPager(Context context) {
        super(context);
    }

    public RecommendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The request is made before super dispatches the down event, so it is in place for the
        // parent's next intercept check. UP and CANCEL clear it so that later gestures outside
        // this pager reach the parent normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }
}
