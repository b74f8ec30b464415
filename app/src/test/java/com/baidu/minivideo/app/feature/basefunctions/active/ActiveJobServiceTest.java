/*
 * Starts ActiveJobService under Robolectric, calls onStartJob, then checks the effects recorded on
 * the shadow application and the shadow job service. The main looper is drained before the checks
 * so any work the job posted has already run.
 */
package com.baidu.minivideo.app.feature.basefunctions.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowJobService;

/** The keep-alive job starts the keep-alive service and asks to be rescheduled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActiveJobServiceTest {

    @Test
    public void jobStartsServiceAndReschedules() {
        ActiveJobService job = Robolectric.setupService(ActiveJobService.class);
        // A null JobParameters is passed, and true means the job reports it is still working after
        // this call returns.
        assertTrue(job.onStartJob(null));
        // Without this idle, a service start or jobFinished posted to the main thread would not
        // yet be recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ActiveMainService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowJobService shadow = shadowOf(job);
        assertTrue(shadow.getIsJobFinished());
        // Finished with reschedule requested means the job asks the scheduler to run it again.
        assertTrue(shadow.getIsRescheduleNeeded());
    }
}
