package com.baidu.livesdk.api.imageloader;

import android.graphics.Bitmap;

/**
 * Stand-in for the outside live SDK's image-load listener (the SDK is not served by any
 * registry): hears one load's bitmap or its failure.
 */
public interface ImageLoadListener {
    void onLoadingComplete(String url, Bitmap bitmap);

    void onLoadingFail(String url);
}
