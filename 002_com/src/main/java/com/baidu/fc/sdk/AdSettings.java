/*
 * Process-wide ad switches, read through get().
 */
package com.baidu.fc.sdk;

/** Switches of the ad SDK. */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();
    /**
     * A constant true with no setter, so canDisplayPause always returns true.
     */
    private final boolean mDisplayPause = true;

    public static AdSettings get() {
        return INSTANCE;
    }

    /** Whether a paused download shows its progress with the continue text. */
    public boolean canDisplayPause() {
        return mDisplayPause;
    }
}
