package com.baidu.livesdk.api.imageloader;

import android.graphics.Bitmap;

/**
 * Stand-in for the outside live SDK's image processor (the SDK is not served by any registry):
 * turns a loaded bitmap into the bitmap to cache, under the key it names.
 */
public interface ImageProcessor {
    ImageCache process(Bitmap bitmap);
}
