package com.baidu.live.liveroom.middleware.ar;

/**
 * Beauty panel the host hands to the live SDK.
 */
public interface IBeautyPanelBuilder {
}
