/*
 * Gives every PlayerPlugin callback an empty default, so a subclass overrides only the events it
 * needs. The teardown-style callbacks (recycle, detach, release and reset) all end in one
 * protected clear() hook, so a subclass puts its cleanup in one place and gets it on any of those
 * four paths. tag() defaults to the runtime class name.
 */
package com.baidu.minivideo.player.foundation.plugin.player;

import com.baidu.minivideo.player.foundation.core.JobPoster;
import com.baidu.minivideo.player.foundation.core.PlaybackState;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class AbstractPlayerPlugin implements PlayerPlugin {
    protected JobPoster playerController;
    protected PlaybackState playbackState;

    @Override
    public void setPlayUrl(String url) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void attachMediaPlayer(IMediaPlayer mediaPlayer) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onLoop() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void setVideoPath(String url) {
    }

    @Override
    public void share() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void seek() {
    }

    @Override
    public void targetStart() {
    }

    @Override
    public void targetPause() {
    }

    @Override
    public void shareStart() {
    }

    @Override
    public void sharePause() {
    }

    @Override
    public void onReuse() {
    }

    @Override
    public void onSurfaceUpdated() {
    }

    @Override
    public void onReleaseIrresistible() {
    }

    @Override
    public String tag() {
        // Uses the runtime class, so each subclass gets its own fully qualified name as its tag
        // without overriding; two instances of one subclass share a tag.
        return getClass().getName();
    }

    /**
     * Recycle, detach, release and reset all call clear(); a subclass that overrides one of them
     * without calling super skips that cleanup.
     */
    @Override
    public void onRecycle() {
        clear();
    }

    @Override
    public void onDetach() {
        clear();
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void release() {
        clear();
    }

    @Override
    public void reset() {
        clear();
    }

    /**
     * This empty hook is what a subclass overrides to drop its per-video state. Four callbacks
     * reach it, so it can run more than once for one plugin (e.g. reset, then release), and an
     * override has to cope with repeat calls.
     */
    protected void clear() {
    }

    @Override
    public void setStateProvider(PlaybackStateProvider stateProvider) {
    }

    @Override
    public void addObserver(PluginObserver observer) {
    }

    @Override
    public void onPlayerBound(IMediaPlayer mediaPlayer, boolean isLooping, int roomId, int vid, int playerId) {
    }

    @Override
    public void onProgressUpdate(int position, int duration, boolean isLiveStreaming) {
    }

    @Override
    public void onPlayerStateChanged(int currentState) {
    }
}
