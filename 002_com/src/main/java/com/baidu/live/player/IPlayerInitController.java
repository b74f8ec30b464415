package com.baidu.live.player;

/**
 * Player set-up the host hands to the live SDK.
 */
public interface IPlayerInitController {
}
