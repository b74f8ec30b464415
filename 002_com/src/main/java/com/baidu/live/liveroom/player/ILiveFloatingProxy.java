/*
 * A single getter hands the floating window's player to the SDK.
 */
package com.baidu.live.liveroom.player;

/**
 * The host's floating live window (TbLiveSdk.setLiveFloatingProxy): hands out its player.
 */
public interface ILiveFloatingProxy {
    IFloatingPlayer getFloatingPlayer();
}
