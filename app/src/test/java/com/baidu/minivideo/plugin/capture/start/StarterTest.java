package com.baidu.minivideo.plugin.capture.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceItem;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.data.PresetPluginData;

import common.network.download.Downloader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.BackendRule;

/**
 * Pre-shoot resources: with the capture plug-in installed the start is ready at once; without
 * it the plug-in is loaded behind a progress dialog, and the user's cancel ends the start with
 * onCancel (the scheme answers 904 for it), as does a download that fails (the package server
 * offers no such plug-in): the dialog closes with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StarterTest {

    @Rule public BackendRule backend = new BackendRule();

    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        PluginManager.init(Application.getInstance(), false);
        PluginLoaderHelper.getBuildin().finish();
        // the plug-in records outlive a test: start without the capture plug-in
        PluginDBManager.getInstance(Application.getInstance()).handleUninstalled("com.baidu.capture", true);
        ShadowLooper.idleMainLooper();
    }

    private Starter.OnExecuteResult recorder() {
        return new Starter.OnExecuteResult() {
            @Override
            public void onReadyForStart(CaptureManager manager) {
                mEvents.add("ready");
            }

            @Override
            public void onCancelForStart(CaptureManager manager) {
                mEvents.add("cancelForStart");
            }

            @Override
            public void onCancel() {
                mEvents.add("cancel");
            }

            @Override
            public void onFail(PluginTask fail) {
                mEvents.add("fail");
            }
        };
    }

    @Test
    public void installedPluginStartsAtOnce() {
        PresetPluginData capture = new PresetPluginData("com.baidu.capture");
        capture.version = 300;
        PluginDBManager.getInstance(Application.getInstance()).handlePreset(true, capture);
        Starter starter = new Starter(Application.getInstance(), false);
        starter.setPluginResource(new PluginResource());
        starter.setLoginStatus(true);
        starter.execute(recorder());
        assertEquals("[ready]", mEvents.toString());
    }

    @Test
    public void missingPluginLoadsBehindADialogThatCanBeCancelled() {
        Starter starter = new Starter(Application.getInstance(), false);
        starter.setPluginResource(new PluginResource());
        starter.setLoginStatus(true);
        starter.execute(recorder());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel]", mEvents.toString());
    }

    @Test
    public void aFailedDownloadClosesTheDialogWithAToast() throws Exception {
        Starter starter = new Starter(Application.getInstance(), false);
        starter.setPluginResource(new PluginResource());
        starter.setLoginStatus(true);
        starter.execute(recorder());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[cancel]", mEvents.toString());
        assertEquals(Application.getInstance().getString(com.baidu.minivideo.R.string.plugin_download_failed),
                testing.HostApp.latestToast());
    }

    /** An AR package that is not on the server yet fails; the next load fetches it once it is. */
    @Test
    public void anArResourceThatFailedLoadsOnTheNextTry() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Downloader.init(Application.getInstance());
        DuArSourceItem item = new DuArSourceItem();
        item.mPluginType = "live";
        item.mType = "source";
        item.mVersion = "5";
        item.mUrl = backend.url("files/source.zip");
        DuArResource resource = new DuArResource("live", "source", false);
        resource.setDuArSourceItem(item);
        resource.attach(progressRecorder());
        resource.load();
        for (int i = 0; i < 500 && mEvents.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("fail", mEvents.get(0));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("effect/face.json"));
            out.write("{}".getBytes("UTF-8"));
        }
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
        files.put("source.zip", zip.toByteArray());
        mEvents.clear();
        resource.load();
        for (int i = 0; i < 500 && mEvents.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("complete", mEvents.get(0));
        assertTrue(resource.isReady());
    }

    /** A face sticker's parts that do not unpack fail its load instead of leaving it pending. */
    @Test
    public void aFaceStickerWhosePartsDoNotUnpackFails() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Downloader.init(Application.getInstance());
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
        files.put("broken.zip", "not a zip".getBytes("UTF-8"));
        String url = backend.url("files/broken.zip");
        DuFaceItemResource resource = new DuFaceItemResource(new JSONObject().put("sk", "face1")
                .put("case_version", 9999).put("file", url)
                .put("ability_model", new JSONObject().put("url", url).put("sk", "model1"))
                .put("so_file", new JSONObject().put("url", url).put("sk", "so1")).toString());
        resource.load();
        resource.getProgressProvider().attach(progressRecorder());
        for (int i = 0; i < 500 && Collections.frequency(mEvents, "fail") < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, Collections.frequency(mEvents, "fail"));
    }

    /** Records each end of a resource's load, "complete" or "fail", in mEvents. */
    private ProgressListener progressRecorder() {
        return new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onComplete(PluginTask task) {
                mEvents.add("complete");
            }

            @Override
            public void onFail(PluginTask task) {
                mEvents.add("fail");
            }
        };
    }
}
