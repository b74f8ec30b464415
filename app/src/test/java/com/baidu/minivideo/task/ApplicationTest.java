/*
 * Checks the app start and memory trimming. The first test expects a cold start line in the
 * TimeLogger log and privacy deferral before consent. It then checks that no "commonconfig"
 * request reaches the backend within 300 ms, and that one arrives within 30 s after
 * PrivacyManager.agree. The second test sets up the image pipeline, puts one bitmap into its
 * memory cache, and checks that a low trim level keeps it while level 60 removes it.
 */
package com.baidu.minivideo.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.startup.FrescoTask;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import testing.BackendRule;

/**
 * The app start logs its cold start; the startup tasks wait for the privacy consent, then run.
 * A memory trim of level 60 or more empties the image memory caches.
 */
@RunWith(RobolectricTestRunner.class)
// The consent runs every startup task (plug-in framework, IM, live SDK ...), whose singletons would
// stay set up for later tests; a config of its own gives this class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.task")
public class ApplicationTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * True when any recorded backend call carries a "commonconfig" parameter; it iterates while
     * holding the list's monitor.
     */
    private boolean configRequested() {
        synchronized (backend.backend().calls()) {
            for (Backend.Call call : backend.backend().calls()) {
                if (call.params.containsKey("commonconfig")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void coldStartLoggedAndTasksWaitForConsent() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertTrue(app.isMainProcess());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TimeLogger")) {
            // Any one matching line is enough, so the flags are OR-ed across all items of the tag.
            logged |= item.msg.startsWith("cold_start end");
        }
        assertTrue(logged);
        // Before consent, init is deferred.
        assertTrue(PrivacyManager.INSTANCE.shouldDeferInit());
        // 300 ms with no config request shows the startup tasks are waiting for consent and not
        // just slow.
        Thread.sleep(300);
        assertFalse(configRequested());

        PrivacyManager.INSTANCE.agree();

        // After consent, the config request is awaited for up to 30 s, polling every 50 ms.
        long until = System.currentTimeMillis() + 30_000L;
        while (!configRequested() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(configRequested());
    }

    @Test
    public void heavyMemoryTrimClearsTheImageMemoryCache() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Running the Fresco task directly sets up the image pipeline without the rest of the
        // start.
        new FrescoTask().execute();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse("http://127.0.0.1/cached.png");
        // The key is built the same way the pipeline builds it for this URI, so
        // isInBitmapMemoryCache finds the entry.
        CacheKey key = pipeline.getCacheKeyFactory().getBitmapCacheKey(ImageRequest.fromUri(uri), null);
        // A 4×4 bitmap with a releaser that does nothing.
        CloseableReference<CloseableImage> image = CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), bitmap -> { }, ImmutableQualityInfo.FULL_QUALITY, 0));
        // The reference that cache returns and the local one are both closed; the entry stays
        // cached, as the next assertion shows.
        CloseableReference.closeSafely(pipeline.getBitmapMemoryCache().cache(key, image));
        image.close();

        // Level 5 is below 60 and must keep the entry; 60 must drop it.
        app.onTrimMemory(5);
        assertTrue(pipeline.isInBitmapMemoryCache(uri));
        app.onTrimMemory(60);
        assertFalse(pipeline.isInBitmapMemoryCache(uri));
    }
}
