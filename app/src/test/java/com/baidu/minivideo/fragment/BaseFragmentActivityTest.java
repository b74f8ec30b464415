/*
 * Tests behaviour shared by the app's base pages through one page built on them,
 * AnchorCenterActivity. It covers a pending scheme that runs on resume and a trip home when the
 * last page in ActivityStack finishes. It also covers swipe-to-close through the SwipeLayout at
 * the root of the decor view. Each test builds its own pages with Robolectric, and HostApp.reset
 * runs after each.
 */
package com.baidu.minivideo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.manager.ThemedPage;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeDispatcher;
import com.baidu.minivideo.app.feature.detail.SwipeLayout;
import com.baidu.yinbo.app.feature.home.HomeActivity;
import com.baidu.yinbo.app.feature.my.ui.AnchorCenterActivity;
import com.baidu.yinbo.app.feature.my.ui.SettingActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's base pages (a page of the app built on them: the anchor centre). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentActivityTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /** A scheme left pending while the page was away runs when it comes back. */
    @Test
    public void pendingSchemeRunsOnResume() {
        ActivityController<AnchorCenterActivity> page = Robolectric.buildActivity(AnchorCenterActivity.class).setup();
        // Paused first, so the scheme is set while the page is away.
        page.pause();
        SchemeDispatcher.getInstance().setPendingScheme(new SchemeBuilder("bdyinbo://my/setting"));
        page.resume();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        page.pause().resume();
        // A second resume starts nothing: the pending scheme runs only once.
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    /** Closing the last page of the app opens home; closing one above another does not. */
    @Test
    public void lastPageClosedGoesHome() {
        ActivityStack stack = ActivityStack.getInstance();
        // ActivityStack is a singleton that may already hold pages. It is emptied first so that
        // bottom really is the last page. The loop re-reads the bottom after each remove.
        for (ThemedPage page = stack.getBottomActivity(); page != null; page = stack.getBottomActivity()) {
            stack.remove(page);
        }
        AnchorCenterActivity bottom = Robolectric.buildActivity(AnchorCenterActivity.class).setup().get();
        AnchorCenterActivity top = Robolectric.buildActivity(AnchorCenterActivity.class).setup().get();
        top.finish();
        // The finishing page has another page below it, so nothing is started.
        assertNull(shadowOf(top).getNextStartedActivity());
        bottom.finish();
        assertEquals(HomeActivity.class.getName(), shadowOf(bottom).getNextStartedActivity().getComponent().getClassName());
    }

    /** Dragging a page to the right closes it; a short drag lets it fall back. */
    @Test
    public void dragRightClosesThePage() {
        AnchorCenterActivity page = Robolectric.buildActivity(AnchorCenterActivity.class).setup().get();
        // The cast relies on the base page putting a SwipeLayout as the first child of the decor
        // view.
        SwipeLayout swipe = (SwipeLayout) ((ViewGroup) page.getWindow().getDecorView()).getChildAt(0);
        // A fixed 1080 px width gives the drags a known proportion: 100 px is under a tenth of the
        // page, 900 px about five sixths.
        swipe.layout(0, 0, 1080, 1920);
        drag(swipe, 100);
        assertTrue(!page.isFinishing());
        drag(swipe, 900);
        assertTrue(page.isFinishing());
    }

    /**
     * Sends one gesture starting at x=50: a down, then 20 moves 100 ms apart that each add
     * distance/20, then an up at the last x. The up comes 100 ms after the final move. It then
     * idles the main looper for one second so a close or fall-back animation can end. For 900 the
     * moves step by 45 px and end at x=950. The 5 px vertical shift keeps the motion almost
     * horizontal.
     */
    private static void drag(View view, int distance) {
        long down = SystemClock.uptimeMillis();
        float x = 50;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 500, 0));
        for (int step = 1; step <= 20; step++) {
            x = 50 + distance * step / 20f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x, 505, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, x, 505, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
