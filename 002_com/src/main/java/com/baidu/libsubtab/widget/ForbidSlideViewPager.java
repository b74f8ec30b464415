/*
 * A ViewPager whose horizontal swipes can be switched off: setIsForbidSlide sets a flag that
 * dispatchTouchEvent checks on each move, measured from the point saved at the last down event.
 */
package com.baidu.libsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ForbidSlideViewPager extends ViewPager {
    private int startX;
    private int startY;
    private boolean forbidSlide = false;

    public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidSlideViewPager(Context context) {
        super(context);
    }

    public void setIsForbidSlide(boolean isForbidSlide) {
        this.forbidSlide = isForbidSlide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 一定要记录触点坐标
                startX = (int)ev.getX();
                startY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = (int)(ev.getX() - startX);
                int dY = (int)(ev.getY() - startY);
                // Example: down at (100,200), then a move at (160,210), gives dX 60 over dY 10, so
                // when forbidden the move returns true before super and the pager never scrolls;
                // ties and vertical moves still pass on.
                if (Math.abs(dX) > Math.abs(dY)) {
                    if (forbidSlide) {
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
