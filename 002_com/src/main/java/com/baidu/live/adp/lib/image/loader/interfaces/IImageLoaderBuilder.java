package com.baidu.live.adp.lib.image.loader.interfaces;

/**
 * Image loader the host hands to the live SDK (TbLiveSdk.setImageLoaderBuilder).
 */
public interface IImageLoaderBuilder {
}
