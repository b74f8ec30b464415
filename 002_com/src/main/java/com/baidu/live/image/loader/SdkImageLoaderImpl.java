/*
 * Adapts the host's IImageLoader interface to the LiveSDK image loader and delivers bitmaps to an
 * IImageLoaderListener through a Handler on the main looper. Plain loads pass the URL straight to
 * the SDK loader. Blur loads first ask the SDK whether it holds an entry under a caller-supplied
 * cache key and load by that key on a hit. On a miss they load the URL with an ImageProcessor that
 * blurs the bitmap and returns it as an ImageCache under that key. When the SDK has no loader, the
 * listener is called at once with a null bitmap.
 */
package com.baidu.live.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoader;
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderListener;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.BitmapHelper;
import com.baidu.livesdk.api.imageloader.ImageCache;
import com.baidu.livesdk.api.imageloader.ImageLoadListener;
import com.baidu.livesdk.api.imageloader.ImageLoader;
import com.baidu.livesdk.api.imageloader.ImageProcessor;
import com.baidu.livesdk.sdk.LiveSDK;

/**
 * Description:
 * 图片加载的实现
 */
public class SdkImageLoaderImpl implements IImageLoader {

    /**
     * Bound to the main looper, so every posted listener callback runs on the UI thread no matter
     * which thread the SDK calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadImage(String url, final IImageLoaderListener listener) {
        // When StringUtils.isNull rejects the URL, the method returns without ever calling the
        // listener.
        if(StringUtils.isNull(url)) {
            return;
        }
        // The loader is looked up on every call. A null loader is reported synchronously, on the
        // calling thread, as a completed load with a null bitmap.
        ImageLoader loader = LiveSDK.getInstance(TbadkCoreApplication.getInst()).getImageLoader();
        if(loader == null){
            if(listener != null){
                listener.onLoadComplete(url, null);
            }
            return;
        }
        loader.loadImage(url, null, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(final String url, final Bitmap bitmap) {

                // Only a non-null, unrecycled bitmap is forwarded. A null or recycled result
                // produces no callback at all.
                if(bitmap != null && !bitmap.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onLoadComplete(url, bitmap);
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingFail(String s) {

            }
        });
    }

    @Override
    public void loadBlurImage(final String url, final String cacheKey, final IImageLoaderListener listener) {
        // Both the URL and the cache key are required; if either is rejected, no callback follows.
        if(StringUtils.isNull(url) || StringUtils.isNull(cacheKey)) {
            return;
        }

        ImageLoader loader = LiveSDK.getInstance(TbadkCoreApplication.getInst()).getImageLoader();

        if(loader == null){
            if(listener != null){
                listener.onLoadComplete(url, null);
            }
            return;
        }

        // Used only by the blur branch below, which feeds it the blurred bitmap after processing.
        final ImageLoadListener bdListener = new ImageLoadListener() {
            @Override
            public void onLoadingComplete(final String url, final Bitmap bitmap) {

                if(bitmap != null && !bitmap.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onLoadComplete(url, bitmap);
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingFail(String s) {

            }
        };

        // On a hit the SDK loads by cacheKey, and MyImageLoadListener reports the originally
        // requested url instead of the key.
        if (loader.hasCache(cacheKey)) {
            loader.loadImage(cacheKey, null, new MyImageLoadListener(url, listener, mHandler));
        } else {
            // On a miss, process receives the fetched bitmap, blurs it with fastblur(bitmap, 1,
            // 0.08f) and returns an ImageCache keyed by cacheKey. The blurred bitmap reaches the
            // caller through two main-thread posts, one here and one inside bdListener.
            loader.loadImage(url, null, 0, 0, null, new ImageProcessor() {
                @Override
                public ImageCache process(Bitmap bitmap) {
                    ImageCache cache = new ImageCache();
                    cache.key = cacheKey;
                    cache.bitmap = BitmapHelper.fastblur(bitmap, 1, 0.08f);

                    // Copied into a final local so the posted Runnable can capture the blurred
                    // bitmap.
                    final Bitmap tmpBluredImg = cache.bitmap;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bdListener.onLoadingComplete(url, tmpBluredImg);
                        }
                    });
                    return cache;
                }
            });
        }
    }

    @Override
    public void cancelLoad(String s) {
        // do nothing for now
    }

    // 回调时传出最初请求的url，而不是实际加载所用的key
    private static class MyImageLoadListener implements ImageLoadListener {

        /**
         * The URL the caller asked for, reported back in place of the cache key the SDK actually
         * loaded.
         */
        private String originalUrl;
        private IImageLoaderListener outListener;
        private Handler mainHandler;

        public MyImageLoadListener(String originalUrl, IImageLoaderListener outListener, Handler mainHandler){
            this.originalUrl = originalUrl;
            this.outListener = outListener;
            this.mainHandler = mainHandler;
        }

        @Override
        public void onLoadingComplete(String url, final Bitmap bitmap) {

            // Unlike the other listeners, this posts whatever bitmap arrives, without a null or
            // recycled check.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(outListener != null){
                        outListener.onLoadComplete(originalUrl, bitmap);
                    }
                }
            });
        }

        @Override
        public void onLoadingFail(String s) {

        }
    }
}
