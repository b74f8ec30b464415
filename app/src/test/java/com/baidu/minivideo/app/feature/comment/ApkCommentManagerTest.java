/*
 * Writes a zip into the cache dir, with a comment holding a JSON object whose uri carries an ext
 * parameter. It then points the application info's sourceDir at that file and runs the startup
 * task that reads it. The backend rule's host.visits list must gain one visit carrying the ext's
 * channel. A later uploadVisitIfNeeded call must add nothing, so the visit is reported only once.
 */
package com.baidu.minivideo.app.feature.comment;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.startup.ZipCommentTask;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.BackendRule;

/** An APK whose zip comment carries a scheme's ext reports one visit with the ext's fields, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkCommentManagerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void visitFromTheApkCommentIsUploadedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "app.apk");
        // One empty entry is enough for a valid zip; the comment is what the task reads.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The ext value is percent-encoded JSON; its channel field is expected back as "store"
            // on the visit.
            zip.setComment(new JSONObject().put("uri",
                    "bdminivideo://video/details?ext=%7B%22channel%22%3A%22store%22%7D").toString());
        }
        // Redirecting sourceDir makes the task read this file instead of the installed package.
        app.getApplicationInfo().sourceDir = apk.getPath();

        new ZipCommentTask().execute();
        // Advances the main looper by a second, so work the task posted there, including delayed
        // posts, can run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        List<JSONObject> visits = backend.backend().list("host.visits");
        // Polls for up to 30 seconds, 50 ms at a time, until a visit shows up.
        long until = System.currentTimeMillis() + 30_000L;
        while (visits.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(1, visits.size());
        assertEquals("store", visits.get(0).optString("channel"));
        // Waits, then drains the main looper, so work left from the first upload finishes before
        // the second call is judged.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        ApkCommentManager.uploadVisitIfNeeded(app);
        Thread.sleep(500);
        // Still one: the second call sent no further visit.
        assertEquals(1, visits.size());
    }
}
