/*
 * Builds the live dynamic entrance inside a bare activity and taps it. It checks that the started
 * Intent targets the live dynamic list screen, then launches that screen with the same Intent and
 * reads its title.
 */
package com.baidu.minivideo.live.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.minivideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on the live entrance opens the live dynamic list screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveDynamicEntranceViewTest {

    @Test
    public void tapOpensTheListScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveDynamicEntranceView entrance = new LiveDynamicEntranceView(host);
        // Called by hand because the view is built in code rather than inflated, so the framework
        // never calls it.
        entrance.onFinishInflate();

        entrance.performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveDynamicListActivity.class.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(LiveDynamicListActivity.class, started).setup().get();
        assertEquals("直播动态", ((TextView) list.findViewById(R.id.live_dynamic_title)).getText().toString());
    }
}
