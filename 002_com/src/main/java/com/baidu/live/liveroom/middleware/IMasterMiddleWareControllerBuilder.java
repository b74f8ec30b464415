package com.baidu.live.liveroom.middleware;

/**
 * Broadcaster middleware the host hands to the live SDK.
 */
public interface IMasterMiddleWareControllerBuilder {
}
