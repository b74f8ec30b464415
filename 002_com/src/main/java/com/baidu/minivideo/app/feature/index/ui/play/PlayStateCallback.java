/*
 * Both methods take no arguments, so they only signal that something happened; the listener must
 * query the player for details.
 */
package com.baidu.minivideo.app.feature.index.ui.play;

/**
 * Told of the player's state: playback started, or paused / resumed.
 */
public interface PlayStateCallback {

    void onPlayStart();

    void onPlayStateChanged();
}
