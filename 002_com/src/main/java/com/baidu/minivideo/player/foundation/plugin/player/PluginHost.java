/*
 * Contract for anything that accepts PlayerPlugin instances to attach.
 */
package com.baidu.minivideo.player.foundation.plugin.player;

public interface PluginHost {
    void attachPlugin(PlayerPlugin playerPlugin);
}
