/*
 * Downloads resources from the fake backend into a temporary folder through the capture download
 * manager, recording each callback as a string in one shared event list. A found file must end
 * with "done" and its absolute path, pass through 100 percent and match the served bytes. A
 * missing one must end with "failed" and leave neither the target nor its .part file.
 */
package com.baidu.minivideo.plugin.capture.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import testing.BackendRule;

/** A capture resource is fetched into its folder under its name; a missing one fails and leaves nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Shared by both fetches in a test; each fetch only looks at the events added after its own
     * start.
     */
    private final List<String> events = new ArrayList<>();

    private void fetch(String path, String name) throws Exception {
        DownloadRequest request = new DownloadRequest.Builder().setUri(backend.url(path))
                .setFolder(folder.getRoot()).setName(name).build();
        // Events from an earlier fetch are skipped by remembering the list size here.
        final int before = events.size();
        DownloadManager.getInstance().download(request, name, new DownloadCallback() {
            @Override
            public void onProgress(long finished, long total, int percent) {
                events.add("progress " + percent);
            }

            @Override
            public void onCompleted(String filePath) {
                events.add("done " + filePath);
            }

            @Override
            public void onFailed(DownloadException e) {
                events.add("failed");
            }
        });
        // Waits up to 1500 rounds of 20 ms, about 30 s, for a done or failed event, idling the
        // main looper each round so callbacks posted to it run.
        for (int i = 0; i < 1500 && !last(before).startsWith("done") && !last(before).equals("failed"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private String last(int before) {
        // Returns the newest event of the current fetch, or an empty string while there is none,
        // which matches neither stop condition.
        return events.size() > before ? events.get(events.size() - 1) : "";
    }

    @Test
    public void fetchesIntoFolderOrFails() throws Exception {
        byte[] lyrics = "[00:01]la la".getBytes("UTF-8");
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
        files.put("song.krc", lyrics);

        fetch("files/song.krc", "krc1");
        File target = new File(folder.getRoot(), "krc1");
        assertEquals("done " + target.getAbsolutePath(), events.get(events.size() - 1));
        assertTrue(events.contains("progress 100"));
        assertArrayEquals(lyrics, Files.readAllBytes(target.toPath()));

        // none.krc was never stored, so the backend has nothing to serve for it.
        fetch("files/none.krc", "krc2");
        assertEquals("failed", events.get(events.size() - 1));
        assertFalse(new File(folder.getRoot(), "krc2").exists());
        assertFalse(new File(folder.getRoot(), "krc2.part").exists());
    }
}
