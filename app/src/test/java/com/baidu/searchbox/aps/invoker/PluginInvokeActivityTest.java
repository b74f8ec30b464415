/*
 * Launches PluginInvokeActivity, through a host subclass, with two kinds of intent. One names a
 * package and method: the activity must call the demo plug-in's invoker and then finish. The other
 * names a package, class and serialized intent: it must start that class with the target intent's
 * action. The demo PluginInvoker records the last method in a static field that the test reads.
 */
package com.baidu.searchbox.aps.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;
import com.baidu.searchbox.aps.invoker.process.demo.PluginInvoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The invoke screen calls the plug-in's method and closes; with an intent it opens the plug-in's activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInvokeActivityTest {

    /**
     * Package of the built-in demo plug-in whose PluginInvoker echoes calls.
     */
    private static final String DEMO = "com.baidu.searchbox.aps.invoker.process.demo";

    /**
     * The host hooks are overridden to do nothing. handleActionInHost returns false and
     * parseExtraInHost returns null, so every intent goes down the plug-in path.
     */
    public static class HostInvokeActivity extends PluginInvokeActivity {
        @Override
        protected boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] extraObject) {
            return false;
        }

        @Override
        protected Object[] parseExtraInHost(Intent intent) {
            return null;
        }
    }

    @Test
    public void invokesMethodOrOpensActivity() {
        Application app = RuntimeEnvironment.getApplication();
        PluginManager.init(app, false);
        // Package plus method name, with no class, asks the activity to invoke "open".
        Intent call = new Intent(app, HostInvokeActivity.class)
                .putExtra(PluginInvokeActivityHelper.EXTRA_PACKAGE_NAME, DEMO)
                .putExtra(PluginInvokeActivityHelper.EXTRA_METHOD_NAME, "open");
        HostInvokeActivity first = Robolectric.buildActivity(HostInvokeActivity.class, call).setup().get();
        // Idles the main looper so any posted invoke work runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("open", PluginInvoker.lastMethod);
        assertTrue(first.isFinishing());

        // The target intent travels as a URI string in intent scheme; its action must survive the
        // round trip.
        Intent target = new Intent("demo.OPEN");
        Intent open = new Intent(app, HostInvokeActivity.class)
                .putExtra(PluginInvokeActivityHelper.EXTRA_PACKAGE_NAME, DEMO)
                .putExtra(PluginInvokeActivityHelper.EXTRA_CLASS, DEMO + ".HomeActivity")
                .putExtra(PluginInvokeActivityHelper.EXTRA_INTENT, target.toUri(Intent.URI_INTENT_SCHEME));
        Robolectric.buildActivity(HostInvokeActivity.class, open).setup();
        // The class named in EXTRA_CLASS becomes the started component, while the action comes
        // from the target intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DEMO + ".HomeActivity", started.getComponent().getClassName());
        assertEquals("demo.OPEN", started.getAction());
    }
}
