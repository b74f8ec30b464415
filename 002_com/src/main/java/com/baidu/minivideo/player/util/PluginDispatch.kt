/*
 * Top-level Kotlin helper: every value of the name-keyed map reaches the same host in the map's
 * iteration order, and the keys are not used.
 */
package com.baidu.minivideo.player.util

import com.baidu.minivideo.player.foundation.plugin.player.PlayerPlugin
import com.baidu.minivideo.player.foundation.plugin.player.PluginHost

/**
 * Hands each registered plugin to the host (one player event per host). It walks a copy of the
 * plugins, so a plugin that adds or removes plugins while it is called does not break the walk.
 */
fun dispatch(plugins: Map<String, PlayerPlugin>, host: PluginHost) {
    for (plugin in plugins.values.toList()) {
        host.attachPlugin(plugin)
    }
}
