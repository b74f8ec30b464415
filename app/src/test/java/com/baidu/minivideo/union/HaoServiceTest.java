/*
 * Follows a pushed "big_detail" message through HaoAgent, HaoService and HaokanPushService to a
 * shown notification. It also checks that only one HaoService runs: a second start stops itself,
 * and once the first is destroyed the agent starts the service again. ShadowLocalServerSocket
 * stands in for the local socket the services contend for. All delays are driven by idling the
 * main looper.
 */
package com.baidu.minivideo.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.download.HaokanPushService;
import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.ShadowLocalServerSocket;

/** The union service runs once; a pushed big_detail becomes a notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowLocalServerSocket.class)
public class HaoServiceTest {
    /**
     * Clears host-app state these tests leave behind.
     */
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /** HaoAgent.init starts the service a second later with the pushed data. */
    private Intent agentStart(Bundle push) {
        // Idling 1 s of looper time lets the delayed start happen. The service intent is then read
        // from what the application recorded.
        HaoAgent.self(RuntimeEnvironment.getApplication()).init(push);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void bigDetailBecomesANoticeAndASecondStartStopsItself() {
        Bundle push = new Bundle();
        push.putString("type", "big_detail");
        push.putString("notiTitle", "Tonight's pick");
        push.putString("notiMessage", "A new video for you");
        push.putString("url", "bdyinbo://video/details?vid=7");
        Intent start = agentStart(push);
        assertEquals(HaoService.class.getName(), start.getComponent().getClassName());

        // create() then startCommand with flags 0 and start id 1, as the system would deliver it.
        ServiceController<HaoService> first = Robolectric.buildService(HaoService.class, start).create().startCommand(0, 1);
        assertFalse(shadowOf(first.get()).isStoppedBySelf());
        // The first instance hands the push on by starting HaokanPushService. Running that
        // service's command by hand posts the notice.
        Intent notice = shadowOf(first.get()).getNextStartedService();
        assertEquals(HaokanPushService.class.getName(), notice.getComponent().getClassName());
        Robolectric.buildService(HaokanPushService.class, notice).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Tonight's pick", shown.extras.getString(Notification.EXTRA_TITLE));

        // Same intent again: while the first instance is alive, this one stops itself and starts
        // nothing.
        ServiceController<HaoService> second = Robolectric.buildService(HaoService.class, start).create().startCommand(0, 1);
        assertTrue(shadowOf(second.get()).isStoppedBySelf());
        assertEquals(null, shadowOf(second.get()).getNextStartedService());

        // the first one's end frees the socket and has the agent start the service again
        first.destroy();
        // Once the first is destroyed, the agent restarts the service after 1 s, and a fresh
        // instance keeps running.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HaoService.class.getName(), again.getComponent().getClassName());
        assertFalse(shadowOf(Robolectric.buildService(HaoService.class).create().get()).isStoppedBySelf());
    }
}
