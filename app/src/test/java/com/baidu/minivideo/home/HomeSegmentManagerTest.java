/*
 * Drives the real HomeActivity and reads the children of home_content, one frame per tab, to see
 * which stay VISIBLE after tab clicks. shownFrames collects the visible frames. shows searches a
 * view tree for a TextView with the given text. Both tests call HostApp.consentGivenEarlier before
 * the home page is built.
 */
package com.baidu.minivideo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.R;
import com.baidu.yinbo.app.feature.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home screen's tabs, one frame each, shown one at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSegmentManagerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * Only direct children are checked, and only VISIBLE counts; INVISIBLE and GONE frames both
     * count as hidden.
     */
    private static List<View> shownFrames(ViewGroup content) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(content.getChildAt(i));
            }
        }
        return shown;
    }

    /**
     * Depth-first; contentEquals compares characters, so a styled CharSequence with the same text
     * still matches. Views that are neither TextView nor ViewGroup give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void switchTabMyShowsOnlyTheMyFrame() {
        testing.HostApp.consentGivenEarlier();
        // Signed out, so the my frame is expected to show the login title.
        com.baidu.sapi2.SapiAccountManager.getInstance().logout();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup content = (ViewGroup) home.findViewById(R.id.home_content);
        // One frame per tab, all present from the start.
        assertEquals(4, content.getChildCount());
        home.findViewById(R.id.home_tab_my).performClick();

        List<View> shown = shownFrames(content);
        assertEquals(1, shown.size());
        assertTrue(shows(shown.get(0), home.getString(R.string.login_title)));
        assertEquals("my", home.getTabTracker().getCurrentTab());
    }

    /** A tab's content loads on its first choice only; choosing it again refreshes it in place. */
    @Test
    public void tabContentLoadsOnce() {
        testing.HostApp.consentGivenEarlier();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup content = (ViewGroup) home.findViewById(R.id.home_content);
        // news, index, news, news: the last click picks a tab that is already current.
        home.findViewById(R.id.home_tab_news).performClick();
        home.findViewById(R.id.home_tab_index).performClick();
        home.findViewById(R.id.home_tab_news).performClick();
        home.findViewById(R.id.home_tab_news).performClick();
        List<View> shown = shownFrames(content);
        assertEquals(1, shown.size());
        // Choosing news twice left one child in its frame, so the content was not added a second
        // time.
        assertEquals(1, ((ViewGroup) shown.get(0)).getChildCount());
        assertEquals("news", home.getTabTracker().getCurrentTab());
    }
}
