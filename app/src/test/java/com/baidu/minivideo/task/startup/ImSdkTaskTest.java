/*
 * Checks that after ImSdkTask runs, an activity from the IM plug-in reports its resume and pause
 * to the host's MyAppState, which tracks the currently resumed activity.
 */
package com.baidu.minivideo.task.startup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.minivideo.app.entity.MyAppState;
import com.baidu.minivideo.task.Application;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
// The host app runs its start; a config of its own gives this class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.task")
public class ImSdkTaskTest {
    /**
     * Resets host-app state after each test so what this test leaves behind does not reach later
     * tests.
     */
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void pluginScreensReportResumeAndPauseToTheHost() {
        new ImSdkTask().execute();
        // setup() drives create, start and resume, so the activity is resumed when the next assert
        // runs.
        ActivityController<ActivityChat> controller = Robolectric.buildActivity(ActivityChat.class).setup();
        assertSame(controller.get(), MyAppState.get().getResumedActivity());
        controller.pause();
        // After pause, the host records no resumed activity at all.
        assertNull(MyAppState.get().getResumedActivity());
    }
}
