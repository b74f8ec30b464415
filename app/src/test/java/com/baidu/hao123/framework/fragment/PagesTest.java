/*
 * Tests the framework's activity stack and loading page through Page, a LoadingFragmentActivity
 * that shows a bare View as content and a TextView as its loading view. ActivityStack is a
 * singleton shared by both tests, so each one ends by finishing every page it created.
 */
package com.baidu.hao123.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.manager.ActivityStack;

import common.activity.ActivityInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PagesTest {
    public static class Page extends LoadingFragmentActivity {
        /**
         * Field initializers run before the activity has a base context, so the view is built on
         * the application context from BaseApplication.
         */
        final View content = new View(BaseApplication.getContext());

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ActivityInit.init(this);
            setContentView(content);
        }

        @Override
        protected View getLoadingView() {
            return new TextView(this);
        }
    }

    /** Pages join the stack as they are created; finishAll finishes them all and tells the listener. */
    @Test
    public void stackFinishesAll() {
        // A one-element array lets the anonymous listener record the callback, since a captured
        // local must be effectively final.
        final boolean[] empty = new boolean[1];
        ActivityStack.StackListener listener = new ActivityStack.StackListener() {
            @Override
            public void onStackActive() {
            }

            @Override
            public void onStackEmpty() {
                empty[0] = true;
            }
        };
        ActivityStack.getInstance().setListener(listener);
        Page a = Robolectric.buildActivity(Page.class).create().get();
        Page b = Robolectric.buildActivity(Page.class).create().get();
        // b was created last, so it is the top; a, created first, is the bottom.
        assertSame(b, ActivityStack.getInstance().getTopActivity());
        assertSame(a, ActivityStack.getInstance().getBottomActivity());

        ActivityStack.getInstance().finishAll();

        assertTrue(a.isFinishing() && b.isFinishing());
        assertEquals(0, ActivityStack.getInstance().getActivityCount());
        assertTrue(empty[0]);
    }

    /** On resume the page shows its loading view over the hidden content. */
    @Test
    public void loadingShownOnResume() {
        // The page is driven through resume because the loading view is shown then; finishAll at
        // the end leaves the shared stack empty for other tests.
        Page page = Robolectric.buildActivity(Page.class).create().start().resume().get();

        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        assertEquals(View.GONE, page.content.getVisibility());
        assertEquals(2, page.mStatus);
        ActivityStack.getInstance().finishAll();
    }
}
