/*
 * Declares the load, blurred load and cancel calls, each keyed by url, whose results reach an
 * IImageLoaderListener.
 */
package com.baidu.live.adp.lib.image.loader.interfaces;

/**
 * Image loader of the live SDK: loads an image, or its blurred copy kept under cacheKey, and
 * hands it to the listener.
 */
public interface IImageLoader {
    void loadImage(String url, IImageLoaderListener listener);

    void loadBlurImage(String url, String cacheKey, IImageLoaderListener listener);

    void cancelLoad(String url);
}
