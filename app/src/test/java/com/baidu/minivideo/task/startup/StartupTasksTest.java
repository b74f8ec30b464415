/*
 * Exercises single startup tasks under Robolectric with the test backend: SDK init, the remote
 * config fetch, delayed broadcast handling, the warm-ups, the bottom bar style and the delayed
 * feed preload. Time is driven by idling the main looper for set durations. Because some work runs
 * on background threads, results are polled from shared preferences or from the backend's call
 * log. Host-app state is reset after every test.
 */
package com.baidu.minivideo.task.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.task.Application;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.BackendRule;

/**
 * The startup tasks each set up their part; the warm-ups run; the bottom
 * bar takes the configured style;
 * the remote config is refreshed at start; app broadcasts are handled after 1 s; the feed is preloaded after 1 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupTasksTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls every 50 ms for up to 30 s until the preference holds the expected string, draining
     * the main looper each round because results may be posted there. On timeout, the final assert
     * reports the last value read; a missing key reads as "".
     */
    private static void waitFor(String key, String expected) throws InterruptedException {
        long until = System.currentTimeMillis() + 30_000L;
        while (!expected.equals(PreferenceUtils.getString(key, "")) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, PreferenceUtils.getString(key, ""));
    }

    @Test
    public void sdkInitTasksEachInitialiseTheirSdk() {
        Context app = RuntimeEnvironment.getApplication();
        new LitePalTask().execute();
        new FrescoTask().execute();
        new NetworkInitTask().execute();
        assertSame(app, LitePalApplication.getContext());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(common.network.mvideo.MVideoClient.getInstance());
    }

    @Test
    public void remoteConfigIsRefreshedAtStartAndCloudControlLater() throws Exception {
        JSONObject config = new JSONObject().put("home_tab", "follow");
        // Seeds the backend store under the keys the config and cloud control requests are
        // answered from.
        backend.backend().store().put("host.commonconfig", config);
        backend.backend().store().put("host.cloudcontrol", new JSONObject().put("switch", 1));
        new CommonConfigTask().execute();
        // The common config is saved as the JSON's string form, so the same toString output is
        // expected.
        waitFor("common_config", config.toString());

        new CloudControllerTask().execute();
        // After 4 s of looper time, cloud control has still not been saved. A further 500 ms lets
        // the delayed request go out, and waitFor then covers its round trip.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals("", PreferenceUtils.getString("cloud_control", ""));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor("cloud_control", "{\"switch\":1}");
    }

    @Test
    public void appBroadcastsAreHandledAfterOneSecond() {
        new AppBroadcastTask().execute();
        // Port 1 on loopback gives a host different from the current base URL, so a switch to it
        // can be detected.
        String other = "http://127.0.0.1:1/";
        com.baidu.hao123.framework.utils.PreferenceUtils.putString("api_host", other);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A broadcast sent right after the task starts is not acted on; the base URL stays as it
        // was.
        ShadowLooper.idleMainLooper();
        assertTrue(!ApiHost.getBaseUrl().equals(other));
        // After 1 s, the same broadcast does take effect, and the base URL becomes the stored
        // api_host value.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(other, ApiHost.getBaseUrl());
    }

    /**
     * The warm-ups run without throwing (the seek bar drawable loads through AppCompat's
     * resources). Lottie's default failure listener is a static final field, which the JVM, unlike
     * ART, does not let reflection replace, so that step has no effect here.
     */
    @Test
    public void bugfixWarmUpsRun() {
        new BugfixTask().execute();
        // The test passes if the warm-ups did not throw and the seek bar drawable loads through
        // AppCompat's resources.
        assertNotNull(androidx.appcompat.content.res.AppCompatResources.getDrawable(
                RuntimeEnvironment.getApplication(), com.baidu.minivideo.R.drawable.video_view_seekbar));
    }

    @Test
    public void bottomBarTakesTheConfiguredStyle() {
        // {"hide":1} sets the hide flag.
        PreferenceUtils.putString("bottom_bar_style", "{\"hide\":1}");
        new BottomBarStyleTask().execute();
        assertTrue(com.baidu.minivideo.app.config.UiConstants.hideBottomBar);

        // Unparsable JSON must clear the flag, not keep the true left from the run before.
        PreferenceUtils.putString("bottom_bar_style", "{broken");
        new BottomBarStyleTask().execute();
        assertTrue(!com.baidu.minivideo.app.config.UiConstants.hideBottomBar);
    }

    @Test
    public void feedIsPreloadedAboutOneSecondAfterStart() throws Exception {
        // Points the video client at the test backend, so the preload's request shows up in the
        // call log.
        common.network.mvideo.MVideoClientTest.init(backend);
        new PostStartTask().execute();
        // 900 ms of looper time plus 300 ms of real time for background threads: no preload may be
        // requested before the 1 s mark.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        assertTrue(!preloadRequested());
        // Another 200 ms passes 1 s. The request then leaves from a background thread, so the call
        // log is polled for up to 30 s.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        long until = System.currentTimeMillis() + 30_000L;
        while (!preloadRequested() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertTrue(preloadRequested());
    }

    /**
     * Holds the call list's lock while iterating, because server threads may append to it. Returns
     * true once any call's path ends with "feed/index", and false on an empty log.
     */
    private boolean preloadRequested() {
        synchronized (backend.backend().calls()) {
            for (backend.Backend.Call call : backend.backend().calls()) {
                if (call.path.endsWith("feed/index")) {
                    return true;
                }
            }
        }
        return false;
    }
}
