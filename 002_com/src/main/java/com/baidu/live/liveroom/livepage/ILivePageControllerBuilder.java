package com.baidu.live.liveroom.livepage;

/**
 * Live page controller the host hands to the live SDK (TbLiveSdk.setLivePageBuilder).
 */
public interface ILivePageControllerBuilder {
}
