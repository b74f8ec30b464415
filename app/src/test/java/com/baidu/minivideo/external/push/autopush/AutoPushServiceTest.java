/*
 * Checks that AutoPushService turns a personal-push entry from the test backend into a system
 * notification, and that marking the app as started today stops it. The prefs hold a config with
 * the switch on, an all-day window and a zero time step. BackendRule serves the host.localpush
 * list. shownAfter runs one intent through the service and counts the notices that follow.
 */
package com.baidu.minivideo.external.push.autopush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.task.Application;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

/** A personal push from the server is shown as a notice while the app was not opened today; once opened, none is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPushServiceTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Clears every notice first, so the count covers only this call. It then calls onHandleIntent
     * directly on the test thread and polls for up to 5 s, sleeping 50 ms and idling the main
     * looper each round. It returns at the first notice, so a result of zero always costs the full
     * five seconds.
     */
    private static int shownAfter(AutoPushService service) throws InterruptedException {
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notices.cancelAll();
        service.onHandleIntent(new Intent().putExtra(AutoPushService.DATA_FROM, AutoPushService.DATA_PERSONAL_PUSH));
        long until = System.currentTimeMillis() + 5_000L;
        while (shadowOf(notices).size() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(notices).size();
    }

    @Test
    public void personalPushIsShownOnlyWhileTheAppWasNotOpenedToday() throws Exception {
        // Hours 0 to 24 and time_step 0 keep the hour window and the interval from blocking the
        // first push.
        PreferenceUtils.putString("personal_push_data",
                "{\"switch\":1,\"max_num\":5,\"time_step\":0,\"start_hour\":0,\"end_hour\":24}");
        backend.backend().list("host.localpush").add(new JSONObject().put("id", "p1")
                .put("title", "Hi").put("content", "New videos").put("link_url", "bdminivideo://home"));
        AutoPushService service = Robolectric.buildService(AutoPushService.class).create().get();

        assertEquals(1, shownAfter(service));

        // Same service, same backend entry; only the started-today mark differs between the two
        // counts.
        PushPrefs.markAppStartedToday();
        assertEquals(0, shownAfter(service));
    }
}
