/*
 * Checks ShortCutTool in two cases. createShortCut downloads the icon from the test backend and
 * then broadcasts the launcher's install-shortcut action; a second call for the same URL sends no
 * further broadcast. pushH5 posts a notification whose tap opens the pushed URL. Broadcasts and
 * notifications are read back from Robolectric's shadows.
 */
package com.baidu.minivideo.union;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import testing.BackendRule;

/** One launcher shortcut per URL (icon fetched first); an h5 push becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class ShortCutToolTest {
    /**
     * The action install-shortcut broadcasts carry; installs() filters all sent broadcasts by it.
     */
    private static final String INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void secondShortcutForTheSameUrlIsNotCreated() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // An 8×8 blue PNG is served as the icon so that the icon fetch succeeds.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        files.put("icon.png", png.toByteArray());
        backend.backend().store().put("files", files);
        UConfig config = new UConfig();
        config.mType = UConfig.TYPE_SHORTCUT;
        config.mName = "Videos";
        config.mIcon = backend.url("files/icon.png");
        config.mUrl = "https://m.example.com/videos";

        ShortCutTool tool = new ShortCutTool();
        tool.createShortCut(context, config);
        // Polls up to 30 s in 50 ms steps, draining the main looper, until the first install
        // broadcast appears. This makes the second call run only after the first has finished.
        for (int i = 0; i < 600 && installs(context).isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Same config again; 300 ms plus a looper drain gives a second broadcast time to appear if
        // one were sent.
        tool.createShortCut(context, config);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        List<Intent> installs = installs(context);
        assertEquals(1, installs.size());
        assertEquals("Videos", installs.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's target intent carries the URL as its data string.
        Intent target = installs.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(config.mUrl, target.getDataString());
    }

    @Test
    public void h5PushShowsANotification() {
        Application context = RuntimeEnvironment.getApplication();
        UConfig config = new UConfig();
        config.mType = UConfig.TYPE_H5;
        config.mUrl = "https://m.example.com/event";
        config.notiTitle = "Tonight";
        config.notiMessage = "Live at eight";
        config.notiIcon = "https://m.example.com/i.png";

        // The notice is checked right after pushH5 returns, with no wait, so it must be posted on
        // the calling thread.
        new ShortCutTool().pushH5(context, config);

        List<Notification> shown = Shadows.shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Tonight", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(config.mUrl,
                Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent().getDataString());
    }

    /**
     * Returns install broadcasts in send order, or an empty list if none was sent.
     */
    private static List<Intent> installs(Application context) {
        List<Intent> found = new java.util.ArrayList<>();
        for (Intent sent : Shadows.shadowOf(context).getBroadcastIntents()) {
            if (INSTALL.equals(sent.getAction())) {
                found.add(sent);
            }
        }
        return found;
    }
}
