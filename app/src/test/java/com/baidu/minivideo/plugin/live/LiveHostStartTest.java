package com.baidu.minivideo.plugin.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.aps.plugin.PluginStartTest;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.Application;
import com.baidu.tieba.ala.liveroom.master.AlaMasterLiveRoomActivity;
import com.baidu.yinbo.live.PluginInvoker;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.BackendRule;
import testing.HostApp;

/** The live plug-in's calls into the host after the app's start with the consent given. */
@RunWith(RobolectricTestRunner.class)
// The consent runs every startup task, whose singletons stay set up: a config of its own gives this
// class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.plugin.live")
public class LiveHostStartTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /** As PrivacyCheckActivity's agree button; then the live SDK's delayed init and the preset plug-in init run. */
    private void start() throws InterruptedException {
        // Plug-in helpers are forgotten first so that this start builds them anew rather than
        // reusing ones from an earlier test.
        PluginStartTest.forgetPluginHelpers();
        PrivacyManager.INSTANCE.agree();
        // One second of main looper time lets delayed init work posted during the agree step run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // HostApp.await receives a supplier that yields null while waiting and a value once done;
        // here it yields true when the built-in loader is no longer initialising.
        HostApp.await(() -> PluginLoaderHelper.getBuildin().isIniting() ? null : true);
    }

    @After
    public void reset() {
        HostApp.reset();
    }

    /** The plug-in's whitelist command (2913116) is answered by the app's API from the server's value. */
    @Test
    public void whitelistCommandIsAnsweredByTheAppsApi() throws Exception {
        // The server answer for the whitelist API: errno 0 and vf 1, which the assertion reads
        // back.
        backend.backend().store().put("host.zbwhitelist", new JSONObject().put("errno", 0).put("vf", 1));
        start();
        final JSONObject[] answer = new JSONObject[1];
        // The listener is registered on the message bus for the same command id, because the
        // answer arrives there and not in process's return map.
        MessageManager.getInstance().registerListener(new CustomMessageListener(2913116) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                answer[0] = (JSONObject) message.getData();
            }
        });
        Map<String, Object> in = new HashMap<>();
        // The async-callback key is present with an empty value; the command id itself goes under
        // "cmd".
        in.put("process_plugin_async_callback", "");
        in.put("cmd", 2913116);
        LivePluginProvided.process(in);
        // Waits until the listener has stored a message, then reads its "result" object.
        JSONObject result = HostApp.await(() -> answer[0]).getJSONObject("result");
        assertEquals(1, result.getJSONObject("zbwhitelistapi").getInt("vf"));
    }

    /** With the AR packages on the server, the start fetches them and liveStart opens the broadcast page. */
    @Test
    public void videoLiveStartOpensTheBroadcastPage() throws Exception {
        // the AR engine's native library: any that the JVM can load stands in for it
        String library = System.getProperty("java.home") + "/lib/libsyslookup.so";
        // Both AR packages are uploaded before the start, so the start's fetch finds them.
        store("arsource/live/4.9_v3/so.zip", "libsyslookup.so", Files.readAllBytes(Paths.get(library)));
        store("arsource/live/4.9_v3/source.zip", "effect/face.json", "{}".getBytes());
        // the device's free space (Robolectric's file system reports none, and the downloader
        // refuses a file that does not fit)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        start();
        // liveStart is only invoked once both the AR library item and the AR source item report
        // loaded.
        HostApp.await(() -> DuArSourceConfig.getLiveArSoItem().isLoaded()
                && DuArSourceConfig.getLiveArSourceItem().isLoaded() ? true : null);
        new PluginInvoker().invoke(app, "com.baidu.yinbo.live", "liveStart", "{\"enterroom_type\":\"0\"}", null, null);
        // Robolectric records started activities; the next one must be the master live-room page.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(AlaMasterLiveRoomActivity.class.getName(), page.getComponent().getClassName());
    }

    /**
     * Zips one entry with the given content and uploads it with an HTTP PUT to the backend at the
     * given path; the response is closed, not read.
     */
    private void store(String path, String entry, byte[] content) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content);
        }
        new OkHttpClient().newCall(new Request.Builder().url(backend.url(path))
                .put(RequestBody.create(null, zip.toByteArray())).build()).execute().close();
    }
}
