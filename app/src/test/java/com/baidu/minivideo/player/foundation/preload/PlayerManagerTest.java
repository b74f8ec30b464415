/*
 * Serves two videos from the fake backend and has the player manager preload them, with 2 passed
 * as the insert point. The cache file for the item at position 3 is expected to hold exactly the
 * first PRELOAD_BYTES of its 600 KiB source. The file for position 1, behind the insert point, is
 * never written.
 */
package com.baidu.minivideo.player.foundation.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.hao123.framework.BaseApplication;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The detail pager preloads the start of the videos ahead; those behind the insert point are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayerManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Stores a zero-filled body of the given size in the backend's "files" map, creating the map
     * on first use, and returns its URL.
     */
    @SuppressWarnings("unchecked")
    private String serve(String name, int size) {
        ((Map<String, byte[]>) backend.backend().store().computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>()))
                .put(name, new byte[size]);
        return backend.url("files/" + name);
    }

    @Test
    public void preloadsTheStartOfTheVideosAhead() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_preload");
        PlayerManager manager = PlayerManager.getInstance();
        manager.onFirstPageSelected();
        manager.preload(List.of(new PreloadItem(1, serve("a.mp4", 1000), "va"),
                new PreloadItem(3, serve("b.mp4", 600 * 1024), "vb")), 2);

        manager.startPreload(2);
        File b = new File(cache, "vb");
        // Polls every 25 ms for up to 1200 rounds, about 30 s, stopping once the file reaches the
        // preload size.
        for (int i = 0; i < 1200 && b.length() < PlayerManager.PRELOAD_BYTES; i++) {
            Thread.sleep(25);
        }
        manager.pausePreload();

        assertEquals(PlayerManager.PRELOAD_BYTES, b.length());
        assertFalse(new File(cache, "va").exists());
    }
}
