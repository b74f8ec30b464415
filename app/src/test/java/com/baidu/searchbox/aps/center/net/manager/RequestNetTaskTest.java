/*
 * Runs RequestNetTask against the in-process backend's package rows and waits for its response
 * callback. The callback stores either the parsed plug-in list or the string "failed" in mResult.
 * The first test seeds a listed and an errno row and checks what is kept, its ext value and its
 * records. The second stops the backend and expects onFailed.
 */
package com.baidu.searchbox.aps.center.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.minivideo.app.feature.aps.APSExtManager;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import testing.BackendRule;

/**
 * Plug-in list handling: the package server's list reaches the plug-in centre through the
 * host's parse callback; packages with a nonzero errno are dropped, the others are kept in the
 * plug-in records and their ext (base apk version) stored; a failed fetch reports onFailed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestNetTaskTest {

    /**
     * Serves the "pms.packages" rows the task fetches, and can be stopped to force a failed fetch.
     */
    @Rule public BackendRule backend = new BackendRule();

    /**
     * Holds either the List of plug-ins from onSuccess or "failed" from onFailed; null until one
     * arrives.
     */
    private final Object[] mResult = new Object[1];

    @Before
    public void setUp() {
        // Initialises PluginManager before any task is built.
        PluginManager.init(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Each call builds a fresh task with fetch-all and force-fetch set, wired to fill mResult.
     */
    private RequestNetTask task() {
        return new RequestNetTask(RuntimeEnvironment.getApplication()).setFetchAll(true).setForceFetch(true)
                .setResponseCallback(new RequestNetTask.ResponseCallback() {
                    @Override
                    public void onSuccess(List<Plugin> list) {
                        mResult[0] = list;
                    }

                    @Override
                    public void onFailed() {
                        mResult[0] = "failed";
                    }
                });
    }

    /**
     * Polls up to 3000 × 10 ms, about 30 seconds, idling the main looper so posted callbacks run.
     * It returns null if nothing arrives.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 3000 && mResult[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return mResult[0];
    }

    @Test
    public void dropsPackagesWithErrnoAndKeepsTheRest() throws Exception {
        List<JSONObject> rows = backend.backend().list("pms.packages");
        // the framework's channel, or the host's (its RequestParamsCallbackImpl, once built)
        for (String channel : new String[]{RequestNetTask.CHANNEL_ID_APS, "91"}) {
            // The listed row carries an ext object: base_apk_version "7" and min_version 3.
            rows.add(new JSONObject().put("channel_id", channel).put("package_name", "com.test.listed")
                    .put("version", 12).put("update_version", 12).put("download_url", backend.url("files/listed.apk"))
                    .put("ext", new JSONObject().put("base_apk_version", "7").put("min_version", 3)));
            // A nonzero errno marks this package to be dropped.
            rows.add(new JSONObject().put("channel_id", channel).put("package_name", "com.test.broken")
                    .put("version", 5).put("errno", 2));
        }
        task().execute();

        @SuppressWarnings("unchecked")
        List<Plugin> plugins = (List<Plugin>) await();
        // Each package is written under both channels, yet exactly one plug-in must come back:
        // only com.test.listed.
        assertEquals(1, plugins.size());
        assertEquals("com.test.listed", plugins.get(0).getPackageName());
        assertEquals(12, plugins.get(0).version);
        // minVersion 3 is taken from the ext object's min_version.
        assertEquals(3, plugins.get(0).minVersion);
        // The ext's base_apk_version "7" is stored under the package name and version "12".
        assertEquals("7", APSExtManager.INSTANCE.getExt("com.test.listed", "12"));
        // The kept plug-in must have either an update or a download record.
        assertTrue(PluginCache.getInstance("com.test.listed").getUpdateVersion(RuntimeEnvironment.getApplication()) >= 0
                || PluginCache.getInstance("com.test.listed").getDownloadVersion(RuntimeEnvironment.getApplication()) >= 0);
        // The errno package gets no update record.
        assertFalse(PluginCache.getInstance("com.test.broken").getUpdateVersion(RuntimeEnvironment.getApplication()) >= 0);
    }

    @Test
    public void serverErrorReportsFailed() throws Exception {
        // With the backend stopped, the fetch fails and onFailed sets "failed".
        backend.backend().stop();
        task().execute();
        assertNotNull(await());
        assertEquals("failed", mResult[0]);
    }
}
