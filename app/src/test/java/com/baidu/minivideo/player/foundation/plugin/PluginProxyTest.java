/*
 * Checks the player's plug-in proxy and PluginManager2. The proxy is given an executor that only
 * collects Runnables, so calls made on it reach no plug-in until the collected jobs are run. Then
 * they reach each added plug-in in call order, with release arriving as clear. PluginManager2
 * keeps one plug-in per tag.
 */
package com.baidu.minivideo.player.foundation.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.minivideo.player.foundation.plugin.player.AbstractPlayerPlugin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The player's plug-in pipeline: events posted through the proxy reach each plug-in, in order, when the player's jobs run. */
public class PluginProxyTest {

    /**
     * Records each call it receives as a short string, so order and arguments can be compared as
     * one list.
     */
    static class Heard extends AbstractPlayerPlugin {
        final List<String> events = new ArrayList<>();

        @Override
        public void start() {
            events.add("start");
        }

        @Override
        public void seek() {
            events.add("seek");
        }

        @Override
        public void onProgressUpdate(int position, int duration, boolean isLiveStreaming) {
            events.add("progress " + position + "/" + duration);
        }

        @Override
        public void onPlayPause() {
            events.add("pause");
        }

        @Override
        protected void clear() {
            events.add("clear");
        }
    }

    /**
     * A subclass with no changes of its own, so it has a different class name from Heard and is
     * kept as a separate plug-in.
     */
    static class Other extends Heard {
    }

    @Test
    public void eventsReachThePluginsWhenTheJobsRun() {
        List<Runnable> jobs = new ArrayList<>();
        // jobs::add is the executor: each event becomes a queued Runnable instead of running at
        // once.
        PluginProxy proxy = new PluginProxy(jobs::add);
        Heard heard = new Heard();
        Other other = new Other();
        proxy.addPlugin(heard);
        proxy.addPlugin(other);

        proxy.start();
        proxy.onProgressUpdate(1500, 9000, false);
        proxy.seek();
        proxy.onPlayPause();
        proxy.release();
        assertEquals(0, heard.events.size());
        for (Runnable job : jobs) {
            job.run();
        }
        assertEquals("[start, progress 1500/9000, seek, pause, clear]", heard.events.toString());
        assertEquals(heard.events, other.events);
        // Plug-ins are found by their class name, which serves as the tag.
        assertSame(heard, proxy.findPlugin(Heard.class.getName()));
    }

    /** One plug-in per tag (a second of the same class replaces the first); an empty tag finds none. */
    @Test
    public void pluginsAreKeptByTag() {
        PluginManager2 manager = new PluginManager2();
        Heard first = new Heard();
        Heard second = new Heard();
        manager.addPlugin(first);
        manager.addPlugin(second);
        manager.addPlugin(null);
        manager.start();
        assertEquals("[]", first.events.toString());
        assertEquals("[start]", second.events.toString());
        assertNull(manager.findPlugin(""));
    }
}
