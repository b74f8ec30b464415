/*
 * Empty marker interface that serves as the parameter type of PlayerPlugin.addObserver.
 */
package com.baidu.minivideo.player.foundation.plugin.player;

public interface PluginObserver {
}
