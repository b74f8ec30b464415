/*
 * Wraps one QuickVideoView with a random id for the wrapper, the video's key and the sharing
 * flags. start and pause go to whichever view is current, and setView can change that view.
 * release is skipped while the player is shared and not releasable. Otherwise it stops playback,
 * marks the wrapper released and passes the wrapper to PlayerManager's onReleased.
 */
package com.baidu.minivideo.player.foundation.wrapper;

import com.baidu.minivideo.player.foundation.PlayerManager;
import com.baidu.minivideo.player.foundation.QuickVideoView;

import java.util.UUID;

/**
 * A handle on the player of one video (its key: VideoKeyUtils), playing in a video view. A shared
 * player is handed between screens: while it is shared and not to be released, release() leaves
 * it playing for the screen it goes to.
 */
public class PlayerWrapper {
    /**
     * A new random id for each wrapper, so two wrappers of the same video key still differ.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    private final String videoKey;
    private QuickVideoView view;
    private boolean shared;
    /**
     * True by default, so a wrapper whose sharing flags were never set always releases.
     */
    private boolean releasable = true;
    private boolean released;

    public PlayerWrapper(QuickVideoView view, String videoKey) {
        this.view = view;
        this.videoKey = videoKey;
    }

    public String getUniqueID() {
        return uniqueId;
    }

    public String getVideoKey() {
        return videoKey;
    }

    /** The view the player plays in now. */
    public void setView(QuickVideoView view) {
        this.view = view;
    }

    /** Whether the player was stopped for good (its video must be prepared anew). */
    public boolean isReleased() {
        return released;
    }

    public void setSharedState(boolean shared, boolean releasable) {
        this.shared = shared;
        this.releasable = releasable;
    }

    public void start() {
        view.start();
    }

    public void pause() {
        view.pause();
    }

    public void release() {
        if (shared && !releasable) {
            return;
        }
        view.stopPlayback();
        released = true;
        PlayerManager.getInstance().onReleased(this);
    }
}
