package com.baidu.minivideo.player.foundation.core;

import com.baidu.minivideo.player.foundation.plugin.player.PlaybackStateProvider;

/**
 * The player's current state and position, as the plug-ins read it.
 */
public interface PlaybackState extends PlaybackStateProvider {
}
