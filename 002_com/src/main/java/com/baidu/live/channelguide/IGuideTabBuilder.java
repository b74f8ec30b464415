package com.baidu.live.channelguide;

/**
 * Channel guide tab the host hands to the live SDK (TbLiveSdk.setGuideTabBuilder).
 */
public interface IGuideTabBuilder {
}
