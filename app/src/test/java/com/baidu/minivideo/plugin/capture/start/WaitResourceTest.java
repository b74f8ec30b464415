/*
 * Checks a wait step that moves its progress linearly from a start value to an end value over a
 * set number of milliseconds and then completes. A listener records the start and outcome events,
 * while the test advances Robolectric's main looper clock in two steps and reads the progress
 * between them.
 */
package com.baidu.minivideo.plugin.capture.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A wait step of the pre-shoot dialog runs its progress from start to end over its time, then is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaitResourceTest {

    @Test
    public void progressRunsOverTheTimeThenCompletes() {
        // Progress runs from 0.2 to 1 over 400 ms of looper time.
        WaitResource wait = new WaitResource(0.2f, 1f, 400);
        final List<String> heard = new ArrayList<>();
        wait.getProgressProvider().attach(new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
                heard.add("start " + progress);
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onFail(PluginTask task) {
                heard.add("fail");
            }

            @Override
            public void onComplete(PluginTask task) {
                heard.add("complete");
            }
        });
        // The start event is already recorded right after attach, before any looper time passes,
        // and it carries the start value.
        assertEquals("start 0.2", heard.get(0));
        // After 200 ms: 0.2 + (1 − 0.2) × 200 / 400 = 0.6, which the next assertion expects.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(wait.isReady());
        assertEquals(0.6f, wait.getProgressProvider().getProgress(), 0.01f);

        // Another 250 ms makes 450 ms, past the 400 ms length, so the step is ready and its last
        // event is complete.
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(wait.isReady());
        assertEquals("complete", heard.get(heard.size() - 1));
    }
}
