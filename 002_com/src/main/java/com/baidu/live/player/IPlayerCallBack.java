/*
 * index says which of the player's streams drew its first frame.
 */
package com.baidu.live.player;

/**
 * Told by a player when the first frame of one of its streams shows.
 */
public interface IPlayerCallBack {
    void onFirstFrame(int index);
}
