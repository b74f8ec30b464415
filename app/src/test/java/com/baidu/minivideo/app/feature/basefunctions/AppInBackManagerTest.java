/*
 * Runs the start-up task that arms background detection, then advances the main looper's clock to
 * find when the listener first hears a type. The listener appends every type it hears to a list.
 * Nothing may arrive by 4.9 s, and exactly one 0 must arrive by 5.1 s.
 */
package com.baidu.minivideo.app.feature.basefunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.startup.AppInBackTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Five seconds after start with no page up, the app counts as in the background (type 0). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInBackManagerTest {
    /**
     * HostApp is reset after each test so host state set here does not carry into the next test.
     */
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void noPageFiveSecondsAfterStartIsBackground() {
        final List<Integer> types = new ArrayList<>();
        AppInBackManager.getInstance().addListener(types::add);
        new AppInBackTask().execute();
        // 4900 ms stays just short of the five-second mark.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(types.isEmpty());
        // Another 200 ms brings the clock to 5100 ms, past the mark, so the delayed check has run
        // exactly once.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(0), types);
    }
}
