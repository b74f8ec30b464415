/*
 * Drives ChainSegment lifecycles under Robolectric through ContentSegment roots that share one
 * FrameLayout parent. The tests check that a child's view is attached under its root's view and
 * that show and hide on a root carry resume and pause to its children. They also check that
 * foreground resumes only a shown root's children, and that removing an attached child takes its
 * view out and pauses it. Tab records every lifecycle change by flipping resumed in its resume and
 * pause overrides.
 */
package com.baidu.libsegment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.libsegment.runtime.ContentSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tab roots as the home screen builds them; switching tabs hides the old one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSegmentsTest {

    /**
     * A minimal segment whose resumed flag mirrors the last lifecycle callback it received; the
     * flag starts false.
     */
    static class Tab extends ChainSegment {
        boolean resumed;

        Tab(Context context) {
            super(context);
        }

        @Override
        protected View createView(Context context) {
            return new TextView(context);
        }

        @Override
        protected void onResume() {
            super.onResume();
            resumed = true;
        }

        @Override
        protected void onPause() {
            super.onPause();
            resumed = false;
        }
    }

    @Test
    public void switchingTabHidesOldAndShowsNew() {
        Context ctx = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(ctx);
        ContentSegment index = new ContentSegment(ctx, parent);
        ContentSegment my = new ContentSegment(ctx, parent);
        // Both roots are running before any child is added, and my is hidden at once so index is
        // the visible tab.
        index.startAndResume();
        my.startAndResume();
        my.hide();
        Tab indexTab = new Tab(ctx);
        Tab myTab = new Tab(ctx);
        index.addChild(indexTab, 0);
        index.attachChild(indexTab);
        my.addChild(myTab, 0);
        my.attachChild(myTab);
        // These show and hide calls repeat the visibility already set, so the asserts below see
        // index as the shown tab.
        index.show();
        my.hide();
        assertSame(indexTab, index.getChildSegment(0));
        assertSame(index.getView(), indexTab.getView().getParent());
        assertTrue(indexTab.resumed);

        // Swapping visibility pauses the old tab's child and resumes the new one's. Both root
        // views stay in parent, only hidden with GONE, so the parent's child count stays 2.
        index.hide();
        my.show();
        assertEquals(View.GONE, index.getView().getVisibility());
        assertEquals(View.VISIBLE, my.getView().getVisibility());
        assertFalse(indexTab.resumed);
        assertTrue(myTab.resumed);
        assertEquals(2, parent.getChildCount());
    }

    @Test
    public void foregroundWakesOnlyTheShownTab() {
        Context ctx = RuntimeEnvironment.getApplication();
        ContentSegment root = new ContentSegment(ctx, new FrameLayout(ctx));
        root.startAndResume();
        Tab tab = new Tab(ctx);
        root.addChild(tab);
        root.attachChild(tab);
        // The root is hidden before the background and foreground round trip, so foreground must
        // not resume the tab.
        root.hide();
        root.onBackground();
        root.onForeground();
        assertFalse(tab.resumed);
        root.show();
        // Now shown, background pauses the tab and foreground resumes it; this case differs from
        // the first only in visibility.
        root.onBackground();
        assertFalse(tab.resumed);
        root.onForeground();
        assertTrue(tab.resumed);
    }

    @Test
    public void removingAttachedChildTakesItsViewOut() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The host overrides createView with a FrameLayout so the child's view can be counted
        // inside it; a TextView host could not hold children.
        Tab host = new Tab(ctx) {
            @Override
            protected View createView(Context context) {
                return new FrameLayout(context);
            }
        };
        host.startAndResume();
        Tab child = new Tab(ctx);
        host.addChild(child);
        host.attachChild(child);
        assertEquals(1, ((FrameLayout) host.getView()).getChildCount());
        assertTrue(child.resumed);
        // One removeChild call takes the view out of the host's layout, pauses the child and drops
        // it from the child list.
        host.removeChild(child);
        assertEquals(0, ((FrameLayout) host.getView()).getChildCount());
        assertFalse(child.resumed);
        assertEquals(0, host.getChildCount());
    }
}
