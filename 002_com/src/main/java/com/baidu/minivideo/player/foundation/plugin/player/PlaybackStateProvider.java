/*
 * Read-only view of a player's current state code and playback position.
 */
package com.baidu.minivideo.player.foundation.plugin.player;

public interface PlaybackStateProvider {
    int getCurrentState();

    int getCurrentPosition();
}
