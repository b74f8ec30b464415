/*
 * Checks that DeviceGradingConfig.init fetches the AR grading config from the test backend. Its
 * classification must be cached for the plug-in under "ar_grading_config", and the whole response
 * must be saved in ArSharedPreferences for the next start.
 */
package com.baidu.minivideo.third.capture.config;

import static org.junit.Assert.assertEquals;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.plugin.capture.CaptureProvided;

import common.network.mvideo.MVideoClientTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The AR grading config fetched with status 0 is cached for the plug-in and kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceGradingConfigTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void fetchedConfigIsCached() throws Exception {
        MVideoClientTest.init(backend);
        JSONObject classification = new JSONObject().put("level", "high");
        // The backend answers the request from this "arconfig" entry; its classification object is
        // what ends up in the cache.
        backend.backend().store().put("arconfig",
                new JSONObject().put("classification_id", "c7").put("classification", classification));

        DeviceGradingConfig.getInstance().init();
        // Polls up to 600 × 50 ms (about 30 s), draining the main looper, until the cache holds
        // the config.
        for (int i = 0; i < 600 && CaptureProvided.getCache("ar_grading_config") == null; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("high", CaptureProvided.getCache("ar_grading_config").getString("level"));
        assertEquals("c7", new JSONObject(ArSharedPreferences.getString("ar_grading_config", "{}"))
                .getString("classification_id"));
        // With nothing saved yet, the first request sends "default" as its classification_id.
        assertEquals("default", backend.backend().calls().get(0).param("classification_id"));
    }
}
