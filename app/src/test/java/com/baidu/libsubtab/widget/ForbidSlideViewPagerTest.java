/*
 * Builds a real ForbidSlideViewPager inside a Robolectric activity with a three-page adapter and
 * lays it out at 400 by 400 pixels. It then feeds the pager a synthetic leftward drag. With
 * setIsForbidSlide(true) the pager must stay on page 0, while a pager left at its default must
 * move to page 1.
 */
package com.baidu.libsubtab.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A locked pager keeps its page on a sideways swipe; unlocked it moves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForbidSlideViewPagerTest {

    /**
     * Each call creates a fresh activity and pager, so the locked and free pagers share no state.
     */
    private static ForbidSlideViewPager pager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForbidSlideViewPager pager = new ForbidSlideViewPager(activity);
        // The pager is attached to the activity, then measured and laid out exactly, which gives
        // it a real 400-pixel width before any touch arrives.
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a bare View added to the container and returned as its own key, so
                // isViewFromObject can compare by identity.
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        return pager;
    }

    private static void swipeLeft(ForbidSlideViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from x=350 to x=50 at y=200 as ten moves of 30 px, 10 ms apart, with the
        // UP at 110 ms. That is 300 px in all, three quarters of the 400 px page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 200, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 350 - i * 30, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    @Test
    public void lockedPagerKeepsPage() {
        ForbidSlideViewPager locked = pager();
        locked.setIsForbidSlide(true);
        swipeLeft(locked);
        assertEquals(0, locked.getCurrentItem());

        ForbidSlideViewPager free = pager();
        swipeLeft(free);
        // The free pager proves the same gesture moves one page, so the locked result cannot come
        // from a drag too small to count.
        assertEquals(1, free.getCurrentItem());
    }
}
