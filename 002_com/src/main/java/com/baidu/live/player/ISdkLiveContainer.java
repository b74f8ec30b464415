/*
 * Exposes only the container view, and callers add their overlays to it directly.
 */
package com.baidu.live.player;

import android.view.ViewGroup;

/**
 * The page of a live room that holds the player: views laid over the whole live (toasts, the water
 * mark) go into its container view.
 */
public interface ISdkLiveContainer {
    ViewGroup getLiveContainerView();
}
