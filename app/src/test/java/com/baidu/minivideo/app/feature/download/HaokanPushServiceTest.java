/*
 * Calls the push service's onStartCommand twice. The first call carries show_notification, the
 * info and a scheme, and must post one notification whose title comes from mTitle. The second
 * carries clear_notification and the id read back from the active notifications. It must remove
 * that notification and send a close-system-dialogs broadcast. Start ids 1 and 2 simply number the
 * two commands.
 */
package com.baidu.minivideo.app.feature.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.minivideo.union.HaokanNotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** The push action service shows a notification and clears it by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HaokanPushServiceTest {

    @Test
    public void showThenClearNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate, so onStartCommand can be called
        // directly.
        HaokanPushService service = Robolectric.setupService(HaokanPushService.class);
        HaokanNotificationInfo info = new HaokanNotificationInfo();
        info.mTitle = "New video";
        info.mContentText = "Your friend posted";
        service.onStartCommand(new Intent().putExtra("show_notification", true)
                .putExtra("notification_info", info)
                .putExtra("notification_scheme", "bdyinbo://video/details?vid=1"), 0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New video", shown.extras.getString(Notification.EXTRA_TITLE));

        // The id is read from the manager, not assumed, so the clear names whatever id the service
        // chose.
        int id = manager.getActiveNotifications()[0].getId();
        service.onStartCommand(new Intent().putExtra("clear_notification", true)
                .putExtra("clear_notification_id", id), 0, 2);
        assertEquals(0, notifications.size());
        // Clearing also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, the first broadcast the app sent
        // in this test.
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
