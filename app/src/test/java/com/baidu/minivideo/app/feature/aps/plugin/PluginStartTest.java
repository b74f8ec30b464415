/*
 * Runs the app's start after privacy consent and checks the built-in plug-ins from the host's
 * side. The live helper is loaded and answers an invoke. PluginService's binder relays a plug-in's
 * host call. The shoot scheme opens CaptureActivity and the wallet answers 2. A passive capture
 * message becomes a sticky PublishProgressEntity. Before each test the helper cache is replaced
 * and consent is given, then the test waits while the built-in init runs.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.baidu.capture.CaptureActivity;
import com.baidu.minivideo.app.feature.aps.plugin.wallet.WalletManager;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.listener.PluginDataHolder;
import com.baidu.minivideo.listener.publish.CapturePublish;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.invoker.process.HostInvokeCallback;
import com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface;
import com.baidu.searchbox.aps.invoker.process.PluginService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testing.BackendRule;

/**
 * The plug-ins after the app's start with the privacy consent given: the built-in plug-ins (live,
 * capture, wallet) are recorded installed, and a plug-in's call into the host gets its value.
 */
@RunWith(RobolectricTestRunner.class)
// The consent runs every startup task; ApplicationTest's config keeps them out of other sandboxes.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.task")
public class PluginStartTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /** As PrivacyCheckActivity's agree button; then ApsTask's preset init runs to its end. */
    @Before
    public void consent() throws InterruptedException {
        // Cleared before consent, so helpers are created again with this test's application.
        forgetPluginHelpers();
        PrivacyManager.INSTANCE.agree();
        // Waits up to 3000 × 10 ms while the built-in init runs, idling the main looper each
        // round; on timeout the tests run anyway.
        for (int i = 0; i < 3000 && PluginLoaderHelper.getBuildin().isIniting(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @After
    public void reset() {
        testing.HostApp.reset();
    }

    /**
     * Forgets the plug-in helpers, which the process keeps (and here, across a sandbox's tests, with
     * an earlier test's application, whose started pages this test does not see).
     */
    public static void forgetPluginHelpers() {
        // Replaces the private static map by reflection; ReflectionHelpers fails at run time if
        // that field is renamed.
        ReflectionHelpers.setStaticField(PluginLoaderHelper.class, "sPluginLoaderHelperCache", new HashMap<>());
    }

    /** The live plug-in is recorded at the start, so the host's calls through the helper reach it. */
    @Test
    public void hostCallsReachTheBuiltInLivePlugin() {
        PluginLoaderHelper live = PluginLoaderHelper.get("com.baidu.yinbo.live");
        assertTrue(live.isLoaded());
        // MIN_VALUE marks the callback as not yet run.
        final int[] code = {Integer.MIN_VALUE};
        live.invoke("hostAsyncRes", "1", "{\"data\":{\"cmd\":2921344}}", (status, result) -> code[0] = status);
        // Checked right away, so the result must come back before invoke returns.
        assertEquals(0, code[0]);
    }

    /** The plug-in hears the host's answer to its call, not null. */
    @Test
    public void aPluginsCallIntoTheHostGetsItsValue() throws Exception {
        // Robolectric creates the service and runs its onCreate.
        PluginService service = Robolectric.setupService(PluginService.class);
        // In the same process, asInterface returns the service's own binder object, so invokeHost
        // runs directly.
        PluginInvokerInterface binder = PluginInvokerInterface.Stub.asInterface(service.onBind(new Intent()));
        final Object[] answer = new Object[2];
        // Manager 6 with getSysVersion, called as the live plug-in.
        binder.invokeHost(6, "getSysVersion", new Class<?>[0], new Object[0], "com.baidu.yinbo.live",
                new HostInvokeCallback.Stub() {
                    @Override
                    public void onResult(int code, Class<?> clz, Object returnValue) {
                        answer[0] = code;
                        answer[1] = returnValue;
                    }
                });
        // The callback must already have given status 0 and the OS release.
        assertEquals(0, answer[0]);
        assertEquals(Build.VERSION.RELEASE, answer[1]);
    }

    /** The shoot scheme opens the capture plug-in's page; the wallet answers unpaid. */
    @Test
    public void shootOpensCaptureAndTheWalletAnswersUnpaid() throws Exception {
        // Camera and audio are granted before the capture page is opened.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        final List<JSONObject> results = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new SchemeBuilder("bdyinbo://video/shoot?tab=index")
                .setCallback((SchemeBuilder b, JSONObject result) -> results.add(result)).open(page));
        Intent capture = null;
        // Polls up to 300 × 10 ms (about 3 seconds) for the page to start.
        for (int i = 0; i < 300 && capture == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            capture = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(capture);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // tab=index in the scheme arrives as preTab in the "params" JSON extra.
        assertEquals("index", new JSONObject(capture.getStringExtra("params")).getString("preTab"));
        // The scheme callback is never called on this path.
        assertEquals("[]", results.toString());

        final int[] paid = {Integer.MIN_VALUE};
        // The status is checked at once, so doAliPay must answer 2 before it returns.
        WalletManager.getInstance(app).doAliPay(null, "{\"order\":1}", (status, data) -> paid[0] = status, false);
        assertEquals(2, paid[0]);
    }

    /** The capture plug-in's progress message gives the published entity what the listeners get. */
    @Test
    public void publishProgressEntityReadsTheMessagesKeys() {
        // A message of kind 104 with type 4 and mProgress 55.
        PluginDataHolder.getPluginData().passiveExecute(104, "{\"type\":4,\"mProgress\":55}");
        // Runs the posted work that publishes the sticky event.
        ShadowLooper.idleMainLooper();
        PublishProgressEntity entity = EventBus.getDefault().getStickyEvent(PublishProgressEntity.class);
        assertEquals(55, entity.progress);
        assertEquals(4, entity.status);
        // 55 becomes 0.55, within 0.001.
        assertEquals(0.55f, CapturePublish.INSTANCE.getProgress(), 0.001f);
    }
}
