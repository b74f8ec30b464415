/*
 * Starts WebViewActivity through its static start method, builds the page from the intent that
 * call produced, and checks its title. It then checks that the close broadcast finishes the page.
 * Fresco is set up before the page is built, guarded so a later test in the same process does not
 * initialise it again.
 */
package com.baidu.minivideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The in-app web page shows its title and closes on action_close_webview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }


    @Test
    public void pageIsTitledAndClosesOnTheCloseBroadcast() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        // The title "T" is passed along with the page URL.
        WebViewActivity.start(app, "https://example.org/page?recClose=1", "T");
        // Under Robolectric, start only records the intent on the application's shadow, so the
        // page is built from that intent on the next line.
        Intent started = shadowOf(app).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("T", ((TextView) page.findViewById(R.id.titlebar_title)).getText().toString());

        // the sender (the live plug-in) holds the page's broadcast permission
        shadowOf(app).grantPermissions("com.baidu.minivideo.live.permission.DETAIL_BROADCAST");
        app.sendBroadcast(new Intent("action_close_webview"));
        // Runs the pending receiver, so the page can finish before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
