/*
 * prepareVideo first looks for the shared feed player with the same key and takes it over through
 * attachPlayer. Otherwise it makes its own PlayerWrapper and sets the URI. start then publishes
 * this view's player as the feed's, but only when the view has settings, which is how a later view
 * finds it to continue. mediaPlayer is the state every path reads and replaces.
 */
package com.baidu.minivideo.player.foundation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.baidu.minivideo.player.config.PlayerConfig;
import com.baidu.minivideo.player.foundation.plugin.player.PlayerPlugin;
import com.baidu.minivideo.player.foundation.wrapper.PlayerWrapper;
import com.baidu.yinbo.util.VideoKeyUtils;

/**
 * The app's video view: the platform's video view (its media player does the playing). A feed
 * prepares it with a video key (VideoKeyUtils) and its player settings; a view that starts with
 * settings becomes the feed's shared player (PlayerManager), which another view may take over.
 */
public class QuickVideoView extends VideoView {
    /**
     * Only its presence is used here, and it decides whether start publishes this view's player.
     */
    private PlayerConfig playerConfig;
    private PlayerWrapper mediaPlayer;

    public QuickVideoView(Context context) {
        super(context);
    }

    public QuickVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    /** The player of the video prepared in the view (none yet: null). */
    public PlayerWrapper getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Prepares the video of key in the view (one prepared and not released stays as it is); true
     * when the feed's shared player plays that video, which the view then continues.
     */
    public boolean prepareVideo(String key) {
        PlayerWrapper feedPlayer = PlayerManager.getInstance().getFeedPlayer();
        // For example, key A started in another view and then prepareVideo(A) here attaches that
        // player and returns true; a feed player that is already this view's own falls through.
        if (feedPlayer != null && feedPlayer != mediaPlayer && TextUtils.equals(feedPlayer.getVideoKey(), key)) {
            attachPlayer(null, feedPlayer);
            return true;
        }
        // A new wrapper and URI are made only when there is none, it was released, or the key
        // differs, so the same live key keeps its playback state.
        if (mediaPlayer == null || mediaPlayer.isReleased() || !TextUtils.equals(mediaPlayer.getVideoKey(), key)) {
            mediaPlayer = new PlayerWrapper(this, key);
            setVideoURI(Uri.parse(VideoKeyUtils.getUrl(key)));
        }
        return false;
    }

    /** Takes over player (its video, at key; null: the player's own video) to play in this view. */
    public void attachPlayer(String key, PlayerWrapper player) {
        if (player == null) {
            return;
        }
        // A null key falls back to the key the player already holds.
        String videoKey = key != null ? key : player.getVideoKey();
        // The player is pointed at this view every time, even when it is already the view's own.
        player.setView(this);
        // The URI is set again only when the player changes, so re-attaching the current one does
        // not reload the video.
        if (mediaPlayer != player) {
            mediaPlayer = player;
            setVideoURI(Uri.parse(VideoKeyUtils.getUrl(videoKey)));
        }
    }

    /** The view's plug-in of that class name; no plug-ins are attached in this build: null. */
    public PlayerPlugin getPlugin(String className) {
        return null;
    }

    @Override
    public void start() {
        super.start();
        // Published after the platform's start, and only with settings and a player; a view
        // without settings never becomes the feed's.
        if (playerConfig != null && mediaPlayer != null) {
            PlayerManager.getInstance().setFeedPlayer(mediaPlayer);
        }
    }
}
