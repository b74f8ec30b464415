package com.baidu.minivideo.player.foundation.plugin.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Contract for a player add-on; every callback and command here must be implemented, so
 * AbstractPlayerPlugin supplies no-op defaults.
 */
public interface PlayerPlugin {
    void onRecycle();

    void onDetach();

    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void onVideoSizeChanged();

    void release();

    void reset();

    void setStateProvider(PlaybackStateProvider provider);

    void addObserver(PluginObserver pluginObserver);

    /**
     * Parameter names here differ from the ones AbstractPlayerPlugin uses for the same positions;
     * go by position, not name.
     */
    void onPlayerBound(IMediaPlayer mediaPlayer, boolean isLooping, int videoWidth, int videoHeight, int rotation);

    /**
     * AbstractPlayerPlugin names these three parameters position, duration and isLiveStreaming.
     */
    void onProgressUpdate(int time, int cachePercent, boolean fromUser);

    void onPlayerStateChanged(int playerState);

    void setPlayUrl(String url);

    void setTitle(String title);

    void attachMediaPlayer(IMediaPlayer mediaPlayer);

    void onCompletion();

    void onLoop();

    void onPrepared();

    void onSeekComplete();

    void resume();

    void onShow();

    void onHide();

    void destroy();

    void pause();

    void setSpeed(float speed);

    void setVideoPath(String url);

    void share();

    void start();

    void stop();

    /** The player seeks (PluginManager2 hands it to every plugin). */
    void seek();

    /** Start and pause asked by the page (not the player's own state changes). */
    void targetStart();

    void targetPause();

    /** Start and pause of a shared player (one player handed between pages). */
    void shareStart();

    void sharePause();

    /** The player is reused for another video. */
    void onReuse();

    void onSurfaceUpdated();

    /** The player is released for good (not to be reused). */
    void onReleaseIrresistible();

    /**
     * Expected to identify the plugin; AbstractPlayerPlugin returns the concrete class name.
     */
    String tag();
}
