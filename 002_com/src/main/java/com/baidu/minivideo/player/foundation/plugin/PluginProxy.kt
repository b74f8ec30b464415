/*
 * Forwards each PlayerPlugin callback except tag to a private PluginManager2 by wrapping the call
 * in a job for the JobPoster, so the proxy does no plugin work itself. Arguments are captured when
 * the callback is made and handed unchanged to the manager when the job runs; only
 * attachMediaPlayer filters its input, dropping a null player. The manager is the only state:
 * posted jobs reach it through the poster, while addPlugin and findPlugin call it directly.
 */
package com.baidu.minivideo.player.foundation.plugin

import com.baidu.minivideo.player.foundation.core.JobPoster
import com.baidu.minivideo.player.foundation.plugin.player.PlaybackStateProvider
import com.baidu.minivideo.player.foundation.plugin.player.PlayerPlugin
import com.baidu.minivideo.player.foundation.plugin.player.PluginObserver
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 插件的代理，所有插件回调都通过 [JobPoster] 投递给 [PluginManager2] 执行（所以这些方法不能有返回值）
 */
class PluginProxy(jobPoster: JobPoster) : PlayerPlugin {

    /**
     * Uses the runtime class name, so a subclass of this proxy would report its own name rather
     * than this one.
     */
    override fun tag() = javaClass.name

    /**
     * Created per proxy and never exposed; every plugin registered through addPlugin lives here.
     */
    private val manager = PluginManager2()

    private val poster = jobPoster

    override fun attachMediaPlayer(player: IMediaPlayer?) {
        // A null player is discarded before posting, unlike the other setters, which forward null
        // values to the manager.
        if (player != null) {
            poster.post(Runnable { manager.attachMediaPlayer(player) })
        }
    }

    override fun setPlayUrl(url: String?) {
        poster.post(Runnable {manager.setPlayUrl(url)})
    }

    override fun setTitle(title: String?) {
        poster.post(Runnable {manager.setTitle(title)})
    }

    override fun setVideoPath(path: String?) {
        poster.post(Runnable {manager.setVideoPath(path)})
    }

    override fun onPlayerBound(player: IMediaPlayer?, reuse: Boolean, renderType: Int, surfaceW: Int, surfaceH: Int) {
        // All five values are captured now, so later changes on the caller's side do not affect
        // what the manager receives.
        poster.post(Runnable {manager.onPlayerBound(player, reuse, renderType, surfaceW, surfaceH)})
    }

    override fun onSurfaceUpdated() {
        // The bound method reference is posted as the job itself; no arguments need capturing for
        // these parameterless callbacks.
        poster.post(manager::onSurfaceUpdated)
    }

    override fun start() {
        poster.post(manager::start)
    }

    override fun pause() {
        poster.post(manager::pause)
    }

    override fun seek() {
        poster.post(manager::seek)
    }

    override fun setSpeed(speed: Float) {
        poster.post(Runnable {manager.setSpeed(speed)})
    }

    override fun reset() {
        poster.post(manager::reset)
    }

    override fun resume() {
        poster.post(manager::resume)
    }

    override fun targetPause() {
        poster.post(manager::targetPause)
    }

    override fun targetStart() {
        poster.post(manager::targetStart)
    }

    override fun share() {
        poster.post(manager::share)
    }

    override fun shareStart() {
        poster.post(manager::shareStart)
    }

    override fun sharePause() {
        poster.post(manager::sharePause)
    }

    override fun onPrepared() {
        poster.post(manager::onPrepared)
    }

    override fun onPlayerStateChanged(state: Int) {
        poster.post(Runnable {manager.onPlayerStateChanged(state)})
    }

    override fun onCompletion() {
        poster.post(manager::onCompletion)
    }

    override fun onLoop() {
        poster.post(manager::onLoop)
    }

    override fun onProgressUpdate(position: Int, duration: Int, percent: Boolean) {
        // Position and duration are copied into the job as primitives at the time of the progress
        // event.
        poster.post(Runnable {manager.onProgressUpdate(position, duration, percent)})
    }

    override fun onSeekComplete() {
        poster.post(manager::onSeekComplete)
    }

    override fun onReleaseIrresistible() {
        poster.post(manager::onReleaseIrresistible)
    }

    override fun destroy() {
        poster.post(manager::destroy)
    }

    override fun setStateProvider(provider: PlaybackStateProvider?) {
        poster.post(Runnable {manager.setStateProvider(provider)})
    }

    override fun addObserver(observer: PluginObserver?) {
        poster.post(Runnable {manager.addObserver(observer)})
    }

    override fun stop() {
        poster.post(manager::stop)
    }

    override fun release() {
        poster.post(manager::release)
    }

    override fun onReuse() {
        poster.post(manager::onReuse)
    }

    override fun onRecycle() {
        poster.post(manager::onRecycle)
    }

    override fun onDetach() {
        poster.post(manager::onDetach)
    }

    override fun onPlayStart() {
        poster.post(manager::onPlayStart)
    }

    override fun onPlayPause() {
        poster.post(manager::onPlayPause)
    }

    override fun onPlayResume() {
        poster.post(manager::onPlayResume)
    }

    override fun onVideoSizeChanged() {
        poster.post(manager::onVideoSizeChanged)
    }

    override fun onShow() {
        poster.post(manager::onShow)
    }

    override fun onHide() {
        poster.post(manager::onHide)
    }

    fun addPlugin(plugin: PlayerPlugin) {
        // Runs on the caller's thread instead of being posted, so the plugin is registered
        // immediately rather than queued behind earlier callbacks.
        manager.addPlugin(plugin)
    }

    fun findPlugin(pluginTag: String): PlayerPlugin? {
        // Called directly because a posted job cannot hand back a result, which is why only this
        // method returns a value.
        return manager.findPlugin(pluginTag)
    }
}
