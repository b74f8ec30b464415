/*
 * Sets the player contract: a view to show, url playback with stop, reset and release, and a
 * callback that reports start, end, or an error code and message.
 */
package com.baidu.live.alphavideo;

import android.view.View;

/**
 * A player of videos with an alpha channel (the PK start animation), handed out on command
 * 2913181 by the player, which is not part of the project; without one the animation shows its
 * default image.
 */
public interface IAlphaVideoView {
    interface Callback {
        void onStart();

        void onEnd();

        void onError(int errorCode, String errorMsg);
    }

    View getView();

    boolean isDestroyed();

    void setCallback(Callback callback);

    void play(String url);

    void stop();

    void reset();

    void release();
}
