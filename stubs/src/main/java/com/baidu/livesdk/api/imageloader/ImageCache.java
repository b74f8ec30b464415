package com.baidu.livesdk.api.imageloader;

import android.graphics.Bitmap;

/**
 * Stand-in for the outside live SDK's cache entry (the SDK is not served by any registry): a
 * bitmap and the key it is cached under.
 */
public class ImageCache {
    public String key;
    public Bitmap bitmap;
}
