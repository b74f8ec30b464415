package com.baidu.minivideo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.minivideo.app.feature.teenager.TeenagerStatusActivity;
import com.baidu.minivideo.preference.SystemInfo;
import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** In teenager mode, leaving the app past the day's time limit shows the "youth_timeout" lock page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }


    private static Intent leaveApp() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.pause().stop();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void teenagerModePastTheLimitLocksTheApp() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        SystemInfo.putLong("sp_name", "sp_teenager_run_time", 41L * 60 * 1000);
        assertNull(leaveApp());

        app.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().putInt("youth_mode_state", 1).commit();
        Intent lock = leaveApp();

        assertEquals(TeenagerStatusActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("youth_timeout", lock.getStringExtra(TeenagerStatusActivity.EXTRA_FROM));
        app.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void teenagerModeLocksTheAppAtTheLimitWhileOnOnePage() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().putInt("youth_mode_state", 1).commit();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(41));

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(TeenagerStatusActivity.class.getName(), lock.getComponent().getClassName());
        page.pause().stop();
        app.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void theLockPageDoesNotOpenAnotherLockPage() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        SystemInfo.putLong("sp_name", "sp_teenager_run_time", 41L * 60 * 1000);
        app.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().putInt("youth_mode_state", 1).commit();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        ActivityController<TeenagerStatusActivity> lock = Robolectric.buildActivity(TeenagerStatusActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        lock.pause().stop();
        page.pause().stop();
        app.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
