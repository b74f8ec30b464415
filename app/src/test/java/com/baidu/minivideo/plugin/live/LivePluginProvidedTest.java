/*
 * Exercises the host functions the live plug-in calls through LivePluginProvided.process, which
 * takes a map of requested keys and returns a map of answers. One test covers the version name, a
 * user id encryption round trip and an empty zid. Another covers an unknown share channel. The
 * last uploads a zipped resource, installs it through the resource loader with a class loader like
 * a device's, and reads a file back through the provider. HostApp is reset after each test.
 */
package com.baidu.minivideo.plugin.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import dalvik.system.PathClassLoader;

import com.baidu.minivideo.app.feature.basefunctions.resource.ResourceLoader;
import com.baidu.minivideo.app.feature.basefunctions.resource.ResourceManager;
import com.baidu.minivideo.app.feature.basefunctions.resource.ResourcePackage;

import common.network.ClientInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.BackendRule;

/** The host calls the live plug-in makes (LivePluginProvided). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.minivideo.task.Application.class)
public class LivePluginProvidedTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pairs arguments as key, value, key, value; an odd count overruns the array, and a non-string
     * key fails the cast.
     */
    private static Map<String, Object> ask(Object... keysAndValues) {
        Map<String, Object> in = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            in.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return LivePluginProvided.process(in);
    }

    @Test
    public void processAnswersEachKeyAsked() throws Exception {
        // Two keys asked in one call are both answered in the one returned map.
        Map<String, Object> out = ask("getVersionName", "", "get_encryption_userid", "42");
        assertEquals(ClientInfo.getVersionName(app), out.get("getVersionName"));
        // The encrypted id comes back URL-encoded and is decoded before it is fed to the decrypt
        // key, so the round trip yields "42" again.
        String encrypted = URLDecoder.decode((String) out.get("get_encryption_userid"), "utf-8");
        assertEquals("42", ask("get_decrypt_userid", encrypted).get("get_decrypt_userid"));
        assertEquals("", ask("get_baiduzid", "").get("get_baiduzid"));
    }

    @Test
    public void unknownShareChannelAnswersFalseAndStops() {
        // Share type 9 is a channel the provider does not know.
        Map<String, Object> out = ask("go_share_with_channel", "", "share_type", 9, "get_baiduzid", "");
        assertEquals(Boolean.FALSE, out.get("go_share_with_channel"));
        // Once the share key fails, the zid key asked in the same call is expected to stay
        // unanswered.
        assertFalse(out.containsKey("get_baiduzid"));
    }

    /** The face-effect data comes from the installed res-fu resource; there is no licence. */
    @Test
    public void faceDataIsReadFromTheInstalledResource() throws Exception {
        // Arbitrary bytes, compared byte for byte after the install.
        byte[] model = {7, 3, 1};
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The zip keeps the file under res/, while the package entry lists it by its bare name
            // v3.mp3.
            out.putNextEntry(new ZipEntry("res/v3.mp3"));
            out.write(model);
        }
        String url = backend.url("files/res-fu.zip");
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(null, zip.toByteArray())).build()).execute().close();
        // The md5 is written as 32 lower-case hex digits; %032x pads with zeros, so a digest
        // starting with zero bytes keeps its full length.
        JSONObject entry = new JSONObject().put("name", "res-fu").put("url", url)
                .put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip.toByteArray()))))
                .put("files", new JSONArray().put(new JSONObject().put("name", "v3.mp3")));
        // the app's own class loader, as on a device (Robolectric's has no native path list)
        final ClassLoader classLoader = new PathClassLoader("", getClass().getClassLoader());
        // The context only differs from the app in the class loader it hands to the loader's
        // setup.
        Context context = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return classLoader;
            }
        };
        ResourceLoader loader = ResourceManager.getLoader("res-fu");
        loader.setup(context, ResourcePackage.fromJson(entry));
        // Before the resource is loaded, the provider has no stream for the file.
        assertNull(LivePluginProvided.getResInputStream("v3.mp3"));
        loader.tryLoad();
        // Polls at most 1200 times with 25 ms sleeps, about 30 s, idling the main looper so work
        // posted there can finish.
        for (int i = 0; i < 1200 && !loader.isLoaded(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loader.isLoaded());
        assertArrayEquals(model, LivePluginProvided.loadDataFromStream(LivePluginProvided.getResInputStream("v3.mp3")));
        // No licence file is part of this package, so the certificate is null.
        assertNull(LivePluginProvided.getAuthPackCert());
    }
}
