/*
 * Holds one process-wide LandConfig, created eagerly, whose sourceType callers read and write
 * directly. DislikeConfig is a plain holder that LandConfigManager fills.
 */
package com.baidu.minivideo.app.feature.land.entity;

/**
 * The detail page's current configuration: the source it was opened from (-1: none given, as for
 * the local feed) and the title bar's dislike button.
 */
public class LandConfig {
    private static final LandConfig sInstance = new LandConfig();

    /**
     * Public and unsynchronized; whatever value any caller set last is what every reader sees.
     */
    public int sourceType = -1;

    public static LandConfig getInstance() {
        return sInstance;
    }

    /** The title bar's dislike button: shown when enabled, with the configured icon. */
    public static class DislikeConfig {
        public boolean enabled;
        public String icon;
    }
}
