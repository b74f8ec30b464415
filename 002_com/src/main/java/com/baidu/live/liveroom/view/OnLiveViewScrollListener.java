/*
 * The flag passed to onScrollEnd separates a completed swipe from one that fell back.
 */
package com.baidu.live.liveroom.view;

/**
 * Told when a sideways swipe over the live view starts and ends (isEnd: it went all the way).
 */
public interface OnLiveViewScrollListener {
    void onScrollStart();

    void onScrollEnd(boolean isEnd);
}
