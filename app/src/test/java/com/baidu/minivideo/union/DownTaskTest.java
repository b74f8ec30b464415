/*
 * Serves a short byte array as an APK from the test backend and runs DownTask.startDownload into a
 * cache subdirectory. It checks that the same bytes are written to disk and that a notification
 * with the configured title opens the file as an APK install. The download and the notice happen
 * off the test thread, so the test polls the shadow notification manager.
 */
package com.baidu.minivideo.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import testing.BackendRule;

/** A pushed APK download (DownTask, as DownManager hands it on) saves the file and shows the install notice. */
@RunWith(RobolectricTestRunner.class)
public class DownTaskTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void pushedApkIsSavedAndInstallNoticeShown() throws Exception {
        byte[] apk = "PK-apk-bytes".getBytes("UTF-8");
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        files.put("game.apk", apk);
        // The backend serves entries of the "files" map under the files/ path. A concurrent map is
        // used because server threads read it.
        backend.backend().store().put("files", files);
        Context context = RuntimeEnvironment.getApplication();
        UConfig config = new UConfig();
        config.mType = "download";
        config.mName = "game";
        config.mUrl = backend.url("files/game.apk");
        config.notiTitle = "Game ready";
        config.notiMessage = "Tap to install";
        File dir = new File(context.getCacheDir(), "apk");
        // The target directory has to exist before the download starts.
        dir.mkdirs();

        new DownTask().startDownload(context, dir.getPath(), config);

        ShadowNotificationManager notices = Shadows.shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls up to 30 s in 50 ms steps, draining the main looper, until any notification is
        // posted.
        for (int i = 0; i < 600 && notices.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Byte-for-byte equality shows the whole file was written by the time the notice appears.
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "game.apk").toPath()));
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals("Game ready", notice.extras.getString(Notification.EXTRA_TITLE));
        // The notice's intent carries the APK MIME type, so tapping it leads to the package
        // installer.
        assertEquals("application/vnd.android.package-archive",
                Shadows.shadowOf(notice.contentIntent).getSavedIntent().getType());
    }
}
