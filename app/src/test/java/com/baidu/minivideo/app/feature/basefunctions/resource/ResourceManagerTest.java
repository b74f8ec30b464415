/*
 * Exercises ResourceManager end to end. A package zip is uploaded to the test backend, and a
 * manifest naming it with its MD5 and file list is packed as an app asset. A context wrapper
 * supplies that asset and a PathClassLoader. init reads the manifest, getLoader returns the
 * package's loader, and tryLoad downloads and unpacks it; one null error and the unpacked bytes
 * confirm success. The manager keeps its loaders and initialised flag in static fields, so they
 * are cleared by reflection after each test.
 */
package com.baidu.minivideo.app.feature.basefunctions.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import dalvik.system.PathClassLoader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.BackendRule;

/** A package named in the bundled res-manifest.json is fetched, and its observers told null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.hao123.framework.BaseApplication.class)
public class ResourceManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The registry is process-wide: later tests start without this test's packages. */
    @After
    public void forgetPackages() throws Exception {
        // loaders is a static HashMap, hence get(null). Clearing it drops every package this test
        // registered.
        Field loaders = ResourceManager.class.getDeclaredField("loaders");
        loaders.setAccessible(true);
        ((HashMap<?, ?>) loaders.get(null)).clear();
        // Resetting sInitialized means a later init is not treated as already done and reads its
        // manifest again.
        Field initialized = ResourceManager.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /**
     * Builds an in-memory zip with one entry. The stream is closed before toByteArray so the zip's
     * central directory has been written.
     */
    private static byte[] zip(String name, byte[] data) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(data);
        }
        return zip.toByteArray();
    }

    @Test
    public void initThenTryLoadFetchesTheFilesAndTellsObserversNull() throws Exception {
        byte[] model = {4, 2};
        // The package stores the file as res/ll.dat, the manifest lists it as ll.dat, and the test
        // later finds it directly in the loader's local dir.
        byte[] pkg = zip("res/ll.dat", model);
        String url = backend.url("files/res-ll.zip");
        // The zip is stored on the backend by a PUT to the same URL the loader will fetch, and the
        // response is closed to release the connection.
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(null, pkg)).build()).execute().close();
        // The MD5 covers the exact zip bytes and is written as 32 zero-padded lowercase hex
        // digits, so a digest whose first byte is 0x0a keeps its leading 0.
        JSONObject manifest = new JSONObject().put("packages", new JSONArray().put(new JSONObject()
                .put("name", "res-ll").put("url", url)
                .put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg))))
                .put("files", new JSONArray().put(new JSONObject().put("name", "ll.dat")))));
        // the app's assets holding the manifest (the build packs no assets of its own)
        File apk = new File(app.getCacheDir(), "assets.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The manifest is zipped under assets/ so an AssetManager given this file as an asset
            // path sees it as res-manifest.json.
            out.write(zip("assets/res-manifest.json", manifest.toString().getBytes("utf-8")));
        }
        // The no-argument constructor and addAssetPath are reached by reflection because neither
        // is public API.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // the app's own class loader, as on a device (Robolectric's has no native path list)
        final ClassLoader classLoader = new PathClassLoader("", getClass().getClassLoader());
        // Only the class loader and assets are overridden; files, cache and everything else still
        // come from the Robolectric application.
        Context context = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return classLoader;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };

        ResourceManager.init(context);
        ResourceLoader loader = ResourceManager.getLoader("res-ll");
        final List<Object> told = new ArrayList<>();
        // Each notification appends its error argument, so a null entry means the load ended
        // without error.
        loader.addObserver((o, error) -> told.add(error));
        loader.tryLoad();
        // Polls up to 1200 times at 25 ms, about 30 s, idling the main looper each round so
        // observer calls posted to the main thread are delivered.
        for (int i = 0; i < 1200 && told.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A second entry would mean the observer was told twice for a single tryLoad.
        assertEquals(1, told.size());
        assertEquals(null, told.get(0));
        assertTrue(loader.isLoaded());
        // The unpacked file must hold the same two bytes that were zipped.
        assertArrayEquals(model, Files.readAllBytes(new File(loader.getLocalDir(), "ll.dat").toPath()));
    }
}
