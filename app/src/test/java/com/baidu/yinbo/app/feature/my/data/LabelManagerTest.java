/*
 * Runs LabelManager against the backend. loadData fetches the label list and reports it through
 * the listener, saveLabels posts the chosen ids, and a second load returns those labels as
 * selected. The listener writes into fields that the polling await reads, and both failure
 * callbacks throw so that a failure ends the test. The API client is pointed at the backend rule
 * before each test.
 */
package com.baidu.yinbo.app.feature.my.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.yinbo.app.feature.my.entity.LabelEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import common.network.mvideo.MVideoClientTest;
import testing.BackendRule;

/**
 * The profile labels load from "ucenter/labellist", and the ones saved through
 * "ucenter/labeledit" come back chosen (API client on the backend stand-in, as in MVideoClientTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LabelManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Written by the listener's callbacks and read by await; cleared before a reload so the wait
     * sees the new list.
     */
    private List<LabelEntity> loaded;
    private boolean committed;

    @Before
    public void pointTheApiClientAtTheBackend() {
        // Must run before the manager makes any call, so requests go to this test's backend.
        MVideoClientTest.init(backend);
    }

    @Test
    public void savedLabelsComeBackChosen() throws Exception {
        backend.backend().list("host.labels").addAll(Arrays.asList(
                new JSONObject().put("id", "1").put("name", "Music"),
                new JSONObject().put("id", "2").put("name", "Travel"),
                new JSONObject().put("id", "3").put("name", "Games")));
        LabelManager manager = new LabelManager("uk=42");
        manager.setListener(new LabelManager.LabelListener() {
            @Override
            public void onLabelsLoaded(List<LabelEntity> labelEntities) {
                loaded = labelEntities;
            }

            @Override
            public void onLoadFailed(String errmsg) {
                throw new AssertionError(errmsg);
            }

            @Override
            public void onCommitSuccess() {
                committed = true;
            }

            @Override
            public void onCommitFail() {
                throw new AssertionError("commit failed");
            }
        });

        manager.loadData();
        await(() -> loaded != null);
        assertEquals(3, loaded.size());
        assertEquals("Travel", loaded.get(1).name);
        // A fresh load marks no label as selected.
        assertFalse(loaded.get(1).selected);

        // Passes an empty id between 2 and 3 as given; the reload shows that only labels 2 and 3
        // end up selected.
        manager.saveLabels(Arrays.asList("2", "", "3"));
        await(() -> committed);
        // Cleared so that the next await waits for the new load instead of passing at once on the
        // old list.
        loaded = null;
        manager.loadData();
        await(() -> loaded != null);
        assertFalse(loaded.get(0).selected);
        assertTrue(loaded.get(1).selected);
        assertTrue(loaded.get(2).selected);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of 25 ms, about 30 seconds, each idling the main looper so posted
        // callbacks run; the final assert fails if the wait timed out.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
