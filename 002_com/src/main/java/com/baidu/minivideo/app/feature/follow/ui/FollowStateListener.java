/*
 * Callback pair: start receives an int state, and onFinish signals completion.
 */
package com.baidu.minivideo.app.feature.follow.ui;

public interface FollowStateListener {
    public void start(int state);

    public void onFinish();
}
