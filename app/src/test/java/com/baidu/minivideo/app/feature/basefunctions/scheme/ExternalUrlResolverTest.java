/*
 * Tests ExternalUrlResolver, which turns web links of the app into its scheme. A video link is
 * rewritten at once: its path id goes into a JSON params value, and its query parameter is carried
 * over. A short link returns an empty string at once, and the app later opens the scheme that the
 * backend's host.shortlinks record names. For that case the test points the API host and client at
 * BackendRule's backend and waits for the started activity.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.app.feature.teenager.TeenagerStatusActivity;
import com.baidu.minivideo.task.Application;

import common.network.mvideo.MVideoClientTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

/** A web link of the app turns into its scheme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalUrlResolverTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void videoLinkResolvesToTheVideoDetailsScheme() throws Exception {
        Uri scheme = Uri.parse(new ExternalUrlResolver().resolve(
                Uri.parse("https://example.org/v/123?tab=index"), RuntimeEnvironment.getApplication()));
        assertEquals("video", scheme.getHost());
        assertEquals("/details", scheme.getPath());
        // The trailing path segment 123 must come back as vid inside the params JSON, not as a
        // query parameter of its own.
        assertEquals("123", new JSONObject(scheme.getQueryParameter("params")).getString("vid"));
        // tab=index from the web link is carried over as a query parameter of the scheme.
        assertEquals("index", scheme.getQueryParameter("tab"));
    }

    @Test
    public void shortLinkAsksTheServerAndOpensTheSchemeItNames() throws Exception {
        // A record keyed by qkey abc ties the link's last path segment to the scheme to open.
        backend.backend().list("host.shortlinks").add(
                new JSONObject().put("qkey", "abc").put("scheme", "bdyinbo://my/teenager"));
        // The base URL refresh and the client init both happen before resolve, so the lookup goes
        // to this backend.
        ApiHost.refreshBaseUrl();
        MVideoClientTest.init(backend);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // An empty result means no scheme is known yet; the page is opened later, once the server
        // answers.
        assertEquals("", new ExternalUrlResolver().resolve(Uri.parse("https://example.org/q/abc"), app));

        Intent started = null;
        // Polls for up to 30 s, idling the main looper every 50 ms so a server answer posted to
        // the main thread can start the activity.
        for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(started != null);
        assertEquals(TeenagerStatusActivity.class.getName(), started.getComponent().getClassName());
    }
}
