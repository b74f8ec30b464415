/*
 * Points the network client at the test backend and initializes the comment module. It then takes
 * the callback the module left on CommentManager and asks it to upload a small image file. A latch
 * counts down on either onSuccess or onFailed, but only success records a URL. The test then
 * checks that the URL begins with the backend's address for files/reply.jpg.
 */
package com.baidu.minivideo.app.feature.comment2;

import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.task.Application;
import com.pridatec.CommentManager;
import com.pridatec.callback.ImageUploadListener;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import testing.BackendRule;

/** The comment module's image upload, through the host's object-store upload, hands the file's URL to onSuccess. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentModuleInitializerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void imageUploadGivesTheUrlToOnSuccess() throws Exception {
        // The client is set up before the module, so the upload goes to the rule's backend.
        common.network.mvideo.MVideoClientTest.init(backend);
        CommentModuleInitializer.initCommentModule();
        // Three bytes are enough content; the file name is what the expected URL contains.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> url = new AtomicReference<>();
        // mCallback is read by reflection; it is the callback initCommentModule left on the
        // manager.
        CommentManager.CommentCallback callback = ReflectionHelpers.getField(CommentManager.getInstance(), "mCallback");
        callback.uploadImage(image.getPath(), new ImageUploadListener() {
            @Override
            public void onSuccess(String uploaded) {
                url.set(uploaded);
                done.countDown();
            }

            @Override
            public void onFailed() {
                done.countDown();
            }
        });

        // Waits up to 30 seconds on the latch, 50 ms per try, and drains the main looper between
        // tries so callbacks posted there can run.
        long until = System.currentTimeMillis() + 30_000L;
        while (!done.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
        }
        // This fails only on a timeout; a failure callback also gets past it, and the next check
        // catches that.
        assertTrue(done.getCount() == 0);
        // String.valueOf turns a missing URL into "null", so a failed upload gives a readable
        // message instead of a NullPointerException.
        assertTrue(String.valueOf(url.get()), String.valueOf(url.get()).startsWith(backend.url("files/reply.jpg")));
    }
}
