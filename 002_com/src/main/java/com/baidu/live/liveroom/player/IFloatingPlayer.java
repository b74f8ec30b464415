package com.baidu.live.liveroom.player;

/**
 * The floating player that the host's floating proxy provides.
 */
public interface IFloatingPlayer {
}
