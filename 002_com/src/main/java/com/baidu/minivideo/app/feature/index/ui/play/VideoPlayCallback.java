/*
 * Two event calls without arguments, plus one query, isShowing, that the player side can check
 * before acting on the panel.
 */
package com.baidu.minivideo.app.feature.index.ui.play;

/** What the play panel hears of the video's playback (PlayPanelController). */
public interface VideoPlayCallback {
    void onVideoStart();

    void onVideoResume();

    /** Whether the panel is showing. */
    boolean isShowing();
}
