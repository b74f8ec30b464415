package com.baidu.live.gift;

/**
 * Gift resource download the host hands to the live SDK (TbLiveSdk.setGiftDownloadImpl).
 */
public interface IGiftDownloadInterface {
}
