/*
 * A single process-wide flag. It starts false and holds whatever value the last setImmersive
 * wrote; there is no lock around it.
 */
package com.baidu.minivideo.app.feature.index.immersion;

/**
 * Whether the feed runs immersive (full-screen videos, no tab bar); the pages that switch it set it.
 */
public class ImmersionHelper {
    private static final ImmersionHelper sInstance = new ImmersionHelper();

    private boolean immersive;

    public static ImmersionHelper getInstance() {
        return sInstance;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }
}
