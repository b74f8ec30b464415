/*
 * Follows push start-up through the job queue. PushController is configured with an api key and no
 * lifecycle callbacks, and startPushService schedules OpenPushService's job. The test then runs
 * the job's work itself and checks that push is on, then off again after stopPush.
 */
package com.baidu.haokan.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.baidu.hao123.framework.BaseApplication;
import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.rebind.RebindManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OpenPushServiceTest {
    /** startPushService queues OpenPushService's job; its work starts push with the api key. */
    @Test
    public void startPushServiceOpensPush() {
        Application app = RuntimeEnvironment.getApplication();
        PushController.getInstance().init(app, new PushController.PushConfig(0).setApiKey("key")
                .setLifecycleCallbacksEnabled(false));

        PushController.getInstance().startPushService(app);

        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(OpenPushService.JOB_ID, jobs.getAllPendingJobs().get(0).getId());
        // Scheduling alone does not turn push on; only the job's work does.
        assertFalse(PushManager.isPushEnabled(app));

        // Calling onHandleWork runs the job's work on the test thread.
        Robolectric.setupService(OpenPushService.class).onHandleWork(new Intent());

        assertTrue(PushManager.isPushEnabled(app));
        // The test expects bind status 2 after the start; stopPush then turns push off and leaves
        // no rebind pending.
        assertEquals(2, RebindManager.getInstance().getBindStatus());
        PushController.getInstance().stopPush(app);
        assertFalse(PushManager.isPushEnabled(app));
        assertFalse(RebindManager.getInstance().isRebindPending());
    }
}
