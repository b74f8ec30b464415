/*
 * Holds the pager's player switches in one shared instance with fixed values. Each getter only
 * returns its field, so no caller can change a switch while the app runs.
 */
package com.baidu.minivideo.player.foundation.preload;

/**
 * The video pager's player switches. This build has no server setting for them, so they stand at
 * their defaults: preloading on, ahead of the current page, and the previous page's player freed.
 */
public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private final boolean preloadEnabled = true;
    private final boolean aheadPreloadEnabled = true;
    /**
     * Behind preloading is the only preload switch that is off.
     */
    private final boolean behindPreloadEnabled = false;
    private final boolean keepPreviousPlayer = false;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isAheadPreloadEnabled() {
        return aheadPreloadEnabled;
    }

    public boolean isBehindPreloadEnabled() {
        return behindPreloadEnabled;
    }

    public boolean isKeepPreviousPlayer() {
        return keepPreviousPlayer;
    }
}
