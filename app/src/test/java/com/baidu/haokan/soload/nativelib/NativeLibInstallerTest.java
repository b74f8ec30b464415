/*
 * Tests native library download and install against BackendRule, a test server that returns what
 * was PUT at a path. The first test uploads a zip, runs NativeLibInstaller with a required
 * libdemo.so strategy and waits for its callback. The second checks that HttpSource overwrites an
 * existing target file.
 */
package com.baidu.haokan.soload.nativelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.haokan.soload.SoRequest;
import com.baidu.haokan.soload.loader.SoLoader;
import com.baidu.haokan.soload.source.HttpSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.PathClassLoader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NativeLibInstallerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The zip is fetched and unzipped, its folder joins the native path, onResult(true). */
    @Test
    public void fetchesUnzipsAndInstalls() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the zip's central directory; without it
        // the bytes would not be a readable zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("res/libdemo.so"));
            out.write(new byte[]{1, 2, 3});
        }
        String url = backend.url("files/libs.zip");
        // Stores the zip bytes at the url so the installer's download gets them.
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(null, zip.toByteArray())).build()).execute().close();
        // the app's own loader, as on a device (Robolectric's has no native path list)
        final ClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };
        NativeLibInstaller installer = new NativeLibInstaller(context);
        installer.addLibrary(new NativeLibStrategyBase() {
            @Override
            public String getLibName() {
                return "libdemo.so";
            }

            @Override
            public boolean isRequired() {
                return true;
            }
        });
        // Stays null until the callback runs, which lets the loop below tell waiting apart from a
        // false result.
        final Boolean[] result = new Boolean[1];
        installer.setCallback(success -> result[0] = success);

        installer.load(new SoRequest(url));
        // Waits up to 1200 rounds of 25 ms, 30 seconds in all, and idles the main looper each
        // round so callbacks posted to it run.
        for (int i = 0; i < 1200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Boolean.TRUE, result[0]);
        // resDir gives the folder this request's zip unpacks into; the res/libdemo.so entry is
        // found there as libdemo.so.
        File res = SoLoader.resDir(installer.getSoDirProvider(), new SoRequest(url));
        assertTrue(new File(res, "libdemo.so").exists());
        // Once the library is installed, loading the same request synchronously also succeeds.
        assertTrue(installer.loadSync(new SoRequest(url)));
    }

    /** A fetch over the file of an earlier fetch replaces it with the new download. */
    @Test
    public void fetchReplacesEarlierFile() throws Exception {
        String url = backend.url("files/libs.zip");
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(null, new byte[]{4, 5, 6})).build()).execute().close();
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "res.zip");
        // The target starts with one stale byte; the result holds exactly 4, 5, 6, so fetch
        // replaces the file rather than appending to it.
        Files.write(target.toPath(), new byte[]{1});

        assertTrue(new HttpSource().fetch(url, target, null));
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(target.toPath()));
    }
}
