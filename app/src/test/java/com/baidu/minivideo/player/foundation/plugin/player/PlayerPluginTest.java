/*
 * Checks the player plug-in base class: a host keyed by tag keeps one plug-in per class, and four
 * teardown calls each end in clear. It also pins PlayerUtils.isPlaying to state 3, and the safe
 * position to 0 when the provider reports -1.
 */
package com.baidu.minivideo.player.foundation.plugin.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** A host attaches plug-ins by tag, teardown funnels into clear; isPlaying for a playing state only. */
public class PlayerPluginTest {

    /**
     * Counts clear calls and keeps the last state it was told of; -1 means none yet.
     */
    static class StatePlugin extends AbstractPlayerPlugin {
        int state = -1;
        int cleared;

        @Override
        public void onPlayerStateChanged(int currentState) {
            state = currentState;
        }

        @Override
        protected void clear() {
            cleared++;
        }
    }

    @Test
    public void pluginsAttachByTagAndClearOnTeardown() {
        final Map<String, PlayerPlugin> plugins = new LinkedHashMap<>();
        PluginHost host = new PluginHost() {
            @Override
            public void attachPlugin(PlayerPlugin playerPlugin) {
                plugins.put(playerPlugin.tag(), playerPlugin);
            }
        };
        StatePlugin first = new StatePlugin();
        StatePlugin second = new StatePlugin();
        host.attachPlugin(first);
        host.attachPlugin(second);
        // Both plug-ins share the StatePlugin tag, so the second replaces the first and the map
        // keeps one.
        assertEquals(1, plugins.size());

        PlayerPlugin plugin = plugins.get(StatePlugin.class.getName());
        plugin.onPlayerStateChanged(3);
        plugin.onRecycle();
        plugin.onDetach();
        plugin.release();
        plugin.reset();
        assertEquals(3, second.state);
        // onRecycle, onDetach, release and reset each led to one clear, giving 4.
        assertEquals(4, second.cleared);
    }

    @Test
    public void isPlayingForState3Only() {
        final int[] state = {3};
        PlaybackStateProvider provider = new PlaybackStateProvider() {
            @Override
            public int getCurrentState() {
                return state[0];
            }

            @Override
            public int getCurrentPosition() {
                return -1;
            }
        };
        assertTrue(PlayerUtils.isPlaying(provider));
        // -1, 0, 1 and 6 are sampled around 3, and none of them counts as playing.
        for (int s : new int[] {-1, 0, 1, 6}) {
            state[0] = s;
            assertFalse(PlayerUtils.isPlaying(provider));
        }
        assertEquals(0, PlayerUtils.getSafeCurrentPosition(provider));
    }
}
