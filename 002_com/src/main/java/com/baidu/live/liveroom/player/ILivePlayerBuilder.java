package com.baidu.live.liveroom.player;

/**
 * Live player the host hands to the live SDK.
 */
public interface ILivePlayerBuilder {
}
