package com.baidu.live.liveroom.middleware.ar;

/**
 * Sticker panel the host hands to the live SDK.
 */
public interface ILiveStickerControllerBuilder {
}
