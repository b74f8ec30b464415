/*
 * Fetches a karaoke song's lyrics and chorus video from the fake backend through KrcResource and
 * ChorusVideoResource. Each load is awaited through the PluginTask behind its progress provider. A
 * finished lyrics load must mark the resource ready and fill the song's bgKrcLocalPath with the
 * lyric text. The chorus load must save a 3-byte video at the follow record path, and a second
 * KrcResource for the same song must complete without any new backend call.
 */
package com.baidu.minivideo.plugin.capture.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.VideoFollowData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import testing.BackendRule;

/** A karaoke shoot's lyrics and chorus video are fetched before capture; ready once saved, and kept for the next shoot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KrcResourceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Attaches a listener that writes "complete" or "fail" into state[0], starts the load, and
     * waits up to 1500 rounds of 20 ms, about 30 s. The main looper is idled each round so posted
     * callbacks run. The loop stops on any non-null state, so callers must clear state[0] before
     * reusing it.
     */
    private static void await(Resource resource, final String[] state) throws Exception {
        ((PluginTask) resource.getProgressProvider()).attach(new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onComplete(PluginTask task) {
                state[0] = "complete";
            }

            @Override
            public void onFail(PluginTask task) {
                state[0] = "fail";
            }
        });
        resource.load();
        for (int i = 0; i < 1500 && state[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void lyricsAndChorusVideoAreFetchedOnce() throws Exception {
        AppContext.set(RuntimeEnvironment.getApplication());
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) backend.backend().store()
                .computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
        files.put("song.krc", "[00:01]la".getBytes("UTF-8"));
        files.put("chorus.mp4", new byte[] {1, 2, 3});
        KSongData song = new KSongData();
        song.mMusicData = new MusicData();
        song.mMusicData.bgKrcUrl = backend.url("files/song.krc");
        song.mKsongChorusData = new VideoFollowData();
        song.mKsongChorusData.setChorusVideoUrl(backend.url("files/chorus.mp4"));

        // Not ready before load, since nothing has been fetched for this song yet.
        KrcResource lyrics = new KrcResource(song);
        assertFalse(lyrics.isReady());
        String[] state = new String[1];
        await(lyrics, state);
        assertEquals("complete", state[0]);
        assertTrue(lyrics.isReady());
        // bgKrcLocalPath is filled in on the song by the load, and the file it names holds the
        // served text.
        assertEquals("[00:01]la", new String(Files.readAllBytes(new File(song.mMusicData.bgKrcLocalPath).toPath()), "UTF-8"));

        ChorusVideoResource chorus = new ChorusVideoResource(song);
        state[0] = null;
        await(chorus, state);
        assertEquals("complete", state[0]);
        assertEquals(3, new File(song.mKsongChorusData.getFollowRecordVideoPath()).length());

        // The backend's call count is taken now and must not change while the second lyrics
        // resource loads, so the lyrics saved above are used rather than fetched again.
        int calls = backend.backend().calls().size();
        state[0] = null;
        await(new KrcResource(song), state);
        assertEquals("complete", state[0]);
        assertEquals(calls, backend.backend().calls().size());
    }
}
