/*
 * Checks that ScreenOrientationSwitchUtil flips the activity's requested orientation between
 * portrait and landscape on each toggleScreenOrientation call made between start and stop. The
 * toggle goes by the current requested orientation, so setting that orientation by hand before a
 * call changes where the call leads.
 */
package com.baidu.live.tieba.play;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Room rotation, in the app as it starts (App creates the live SDK's application). */
@RunWith(RobolectricTestRunner.class)
public class ScreenOrientationSwitchUtilTest {

    @Test
    public void fullScreenTapTurnsTheRoomToLandscapeAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a known portrait request gives the first toggle a fixed expected result.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenOrientationSwitchUtil util = new ScreenOrientationSwitchUtil(activity);
        util.start();
        util.toggleScreenOrientation();
        // One toggle from portrait requests landscape, and a second toggle returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        util.toggleScreenOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // reverse landscape also counts as "not landscape" and goes to landscape
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        util.toggleScreenOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        util.stop();
    }
}
