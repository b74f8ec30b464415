package com.baidu.live.liveroom.middleware.masterend;

/**
 * Broadcast end view the host hands to the live SDK.
 */
public interface IMasterEndViewControllerBuilder {
}
