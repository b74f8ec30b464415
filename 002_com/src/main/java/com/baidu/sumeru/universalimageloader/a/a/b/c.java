package com.baidu.sumeru.universalimageloader.a.a.b;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the image loader, bounded by bytes (4 MB until the configuration sets a size).
 */
public class c {
    private LruCache<String, Bitmap> mCache = newCache(4 * 1024 * 1024);

    private static LruCache<String, Bitmap> newCache(int maxBytes) {
        return new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void setMaxSize(int maxBytes) {
        mCache = newCache(maxBytes);
    }

    public Bitmap get(String uri) {
        return mCache.get(uri);
    }

    public void put(String uri, Bitmap bitmap) {
        mCache.put(uri, bitmap);
    }
}
