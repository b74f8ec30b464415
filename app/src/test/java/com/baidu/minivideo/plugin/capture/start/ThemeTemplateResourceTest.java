package com.baidu.minivideo.plugin.capture.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.plugin.capture.bean.EffectInfoHelp;

import common.network.download.Downloader;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.BackendRule;

/** A theme template is fetched and unpacked before capture; a bad package fails and leaves no folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeTemplateResourceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns "complete" or "fail" as the listener last set it, or null if neither arrived within
     * the polling window; the body is served at backend path files/<name>.
     */
    private String load(String name, byte[] body, String id) throws Exception {
        // The backend store holds untyped values, so the shared "files" map is created on first
        // use and cast.
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
        files.put(name, body);
        String url = backend.url("files/" + name);
        ThemeTemplateResource resource = new ThemeTemplateResource(
                new JSONObject().put("file", url).put("id", id).toString());
        // A fresh resource is never ready before its load has been started.
        assertFalse(resource.isReady());
        resource.load();
        final String[] state = new String[1];
        ((PluginTask) resource.getProgressProvider()).attach(new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onFail(PluginTask task) {
                state[0] = "fail";
            }

            @Override
            public void onComplete(PluginTask task) {
                state[0] = "complete";
            }
        });
        // Polls at most 1500 times with 20 ms sleeps, about 30 s, and idles the main looper each
        // round so callbacks queued there get to run.
        for (int i = 0; i < 1500 && state[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Readiness has to match the outcome: true after complete, false after fail or a timeout.
        assertEquals("complete".equals(state[0]), resource.isReady());
        return state[0];
    }

    @Test
    public void templateIsUnpackedOrFails() throws Exception {
        AppContext.set(RuntimeEnvironment.getApplication());
        // Registers free space for the data directory; without it the downloader sees no room.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Downloader.init(RuntimeEnvironment.getApplication());
        // A one-entry zip, theme/config.json holding "{}", is the smallest valid template.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("theme/config.json"));
            out.write("{}".getBytes("UTF-8"));
        }

        assertEquals("complete", load("theme7.zip", zip.toByteArray(), "7"));
        // The unpack folder is derived from the download URL, so the same URL is used to find it.
        String folder = EffectInfoHelp.getFilePath(backend.url("files/theme7.zip"));
        assertTrue(new File(folder, "theme/config.json").isFile());

        // Plain text served as bad.zip must fail to unpack, and its folder must not exist
        // afterwards.
        assertEquals("fail", load("bad.zip", "not a zip".getBytes("UTF-8"), "8"));
        assertFalse(new File(EffectInfoHelp.getFilePath(backend.url("files/bad.zip"))).exists());
    }
}
