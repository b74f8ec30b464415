/*
 * A single instance holding one PlayerWrapper reference behind its own lock. The video view sets
 * it on start, release code clears it, and readers fetch it to take playback over.
 */
package com.baidu.minivideo.player.foundation;

import android.text.TextUtils;

import com.baidu.minivideo.player.foundation.wrapper.PlayerWrapper;

/**
 * The feed's shared player: the player of the feed video that started last, which another screen
 * may go on playing and hand back.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private PlayerWrapper feedPlayer;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized PlayerWrapper getFeedPlayer() {
        return feedPlayer;
    }

    /**
     * Package-private, so only code in this package, such as the video view when it starts, can
     * set it.
     */
    synchronized void setFeedPlayer(PlayerWrapper player) {
        feedPlayer = player;
    }

    /** A released player is no longer the feed's. */
    public synchronized void onReleased(PlayerWrapper player) {
        // Compared by identity, so releasing any other player leaves the feed player in place.
        if (feedPlayer == player) {
            feedPlayer = null;
        }
    }

    public boolean isSamePlayer(PlayerWrapper first, PlayerWrapper second) {
        // Compares unique ids rather than identity, so two wrappers with the same id count as the
        // same player; either one null gives false.
        return first != null && second != null && TextUtils.equals(first.getUniqueID(), second.getUniqueID());
    }
}
