/*
 * Fans out player lifecycle, playback and sharing events to a set of plugins held in a map keyed
 * by each plugin's tag. Callers register plugins with addPlugin. Each PlayerPlugin override then
 * wraps the matching call in a PluginHost callback and hands it, with the map, to dispatch, which
 * decides how the callback reaches the stored plugins. Because the manager itself implements
 * PlayerPlugin, it can stand wherever a single plugin is expected. A plugin only receives events
 * sent after it was put in the map, so values passed earlier, such as a video path, are not
 * replayed to it.
 */
package com.baidu.minivideo.player.foundation.plugin

import android.text.TextUtils
import com.baidu.minivideo.player.foundation.plugin.player.PlaybackStateProvider
import com.baidu.minivideo.player.foundation.plugin.player.PlayerPlugin
import com.baidu.minivideo.player.foundation.plugin.player.PluginHost
import com.baidu.minivideo.player.foundation.plugin.player.PluginObserver
import com.baidu.minivideo.player.util.dispatch
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Forwards every player event to all registered plugins, keyed by their tag.
 */
class PluginManager2 : PlayerPlugin {

    /**
     * Holds one entry per tag, so a second plugin that reports the same tag replaces the first.
     * For example, adding A and then B, both tagged "x", leaves only B to receive events and to be
     * returned by findPlugin("x").
     */
    private val plugins = HashMap<String, PlayerPlugin>()

    override fun tag(): String {
        // Uses the runtime class name, so a subclass of this manager reports its own class name
        // rather than this one's.
        return this::class.java.name
    }

    override fun setStateProvider(provider: PlaybackStateProvider?) {

    }

    override fun setVideoPath(url: String?) {
        // The argument is captured by the anonymous PluginHost and passed on unchanged, null
        // included. Every forwarding method below follows the same pattern, changing only which
        // plugin method attachPlugin calls and which arguments it captures.
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.setVideoPath(url)
            }
        })
    }

    override fun setPlayUrl(url: String?) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.setPlayUrl(url)
            }
        })
    }

    override fun resume() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.resume()
            }
        })
    }

    override fun setTitle(content: String?) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.setTitle(content)
            }
        })
    }

    override fun onLoop() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onLoop()
            }
        })
    }

    override fun attachMediaPlayer(mediaPlayer: IMediaPlayer?) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.attachMediaPlayer(mediaPlayer)
            }
        })
    }

    override fun share() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.share()
            }
        })
    }

    override fun shareStart() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.shareStart()
            }
        })
    }

    override fun addObserver(observer: PluginObserver?) {

    }

    override fun sharePause() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.sharePause()
            }
        })
    }

    override fun onPrepared() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onPrepared()
            }
        })
    }

    /**
     * The three values are forwarded as given, with no clamping and no ratio computed here. For
     * example, progress 30 with max 100 reaches each plugin as 30 and 100, and isRefresh keeps its
     * value.
     */
    override fun onProgressUpdate(progress: Int, max: Int, isRefresh: Boolean) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onProgressUpdate(progress, max, isRefresh)
            }
        })
    }

    override fun start() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.start()
            }
        })
    }

    override fun targetStart() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.targetStart()
            }
        })
    }

    override fun pause() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.pause()
            }
        })
    }

    override fun targetPause() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.targetPause()
            }
        })
    }

    override fun seek() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.seek()
            }
        })
    }

    override fun onSeekComplete() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onSeekComplete()
            }
        })
    }

    override fun onCompletion() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onCompletion()
            }
        })
    }

    override fun stop() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.stop()
            }
        })
    }

    /**
     * Only forwards the call to the plugins. Nothing in this class removes entries from the map,
     * so registered plugins stay there after release.
     */
    override fun release() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.release()
            }
        })
    }

    override fun onReleaseIrresistible() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onReleaseIrresistible()
            }
        })
    }

    /**
     * All five values are passed through untouched, so each plugin sees the same player reference
     * and the same buffer figures the caller supplied.
     */
    override fun onPlayerBound(player: IMediaPlayer?, useDw: Boolean, bufferCount: Int, bufferTime: Int, freeSize: Int) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onPlayerBound(player, useDw, bufferCount, bufferTime, freeSize)
            }
        })
    }

    override fun onReuse() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onReuse()
            }
        })
    }

    override fun reset() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.reset()
            }
        })
    }

    override fun onSurfaceUpdated() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onSurfaceUpdated()
            }
        })
    }

    /**
     * Like release, this only forwards the call. The map keeps its plugins afterwards, so any
     * event sent later is still handed to dispatch with them.
     */
    override fun destroy() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.destroy()
            }
        })
    }

    override fun setSpeed(speedFactor: Float) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.setSpeed(speedFactor)
            }
        })
    }

    /**
     * The new state is passed along as is. The manager stores no state of its own, so it cannot
     * report the current state afterwards; only the plugins can.
     */
    override fun onPlayerStateChanged(newState: Int) {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onPlayerStateChanged(newState)
            }
        })
    }

    override fun onRecycle() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onRecycle()
            }
        })
    }

    override fun onDetach() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onDetach()
            }
        })
    }

    override fun onPlayStart() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onPlayStart()
            }
        })
    }

    override fun onPlayPause() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onPlayPause()
            }
        })
    }

    override fun onPlayResume() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onPlayResume()
            }
        })
    }

    override fun onVideoSizeChanged() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onVideoSizeChanged()
            }
        })
    }

    override fun onShow() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onShow()
            }
        })
    }

    override fun onHide() {
        dispatch(plugins, object : PluginHost {
            override fun attachPlugin(plugin: PlayerPlugin) {
                plugin.onHide()
            }
        })
    }

    /**
     * A null plugin is ignored and leaves the map unchanged.
     */
    fun addPlugin(plugin: PlayerPlugin?) {
        plugin?.run {
            // The tag is read once, at insertion. If the plugin's tag() later returns a different
            // value, the entry stays under the old key, and findPlugin must still be called with
            // that old tag.
            val pluginTag = this.tag()

            plugins[pluginTag] = this
        }
    }

    /**
     * Returns the plugin stored under the given tag, or null when the tag is empty or no plugin
     * was registered under it. For example, after adding a plugin tagged "a", findPlugin("a")
     * returns that plugin, while findPlugin("") and findPlugin("b") both return null.
     */
    fun findPlugin(pluginTag: String): PlayerPlugin? {
        // TextUtils.isEmpty rejects the empty string before any map lookup is made. The parameter
        // is a non-null String, so a null tag cannot reach this check.
        return if (TextUtils.isEmpty(pluginTag) || plugins[pluginTag] == null) {
            null
        } else plugins[pluginTag]

    }

}
