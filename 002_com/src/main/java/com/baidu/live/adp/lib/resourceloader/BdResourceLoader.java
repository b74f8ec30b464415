/*
 * Serves a cached image at once, on the calling thread and before loadResource returns; otherwise
 * one of two worker threads reads it by key, caches it if decoded, and posts the result to the
 * main thread.
 */
package com.baidu.live.adp.lib.resourceloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.baidu.live.adp.widget.imageview.BdImage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by key: an http(s) url is fetched, any other key is read as a file path. Loaded
 * images are kept in memory by key, so a second load of the same key answers at once. The type
 * (the kind of image asked for) is handed through; every kind is loaded the same way.
 */
public class BdResourceLoader {
    public static final int STATUS_LOADED = 200;
    public static final int STATUS_FAILED = -1;
    private static final BdResourceLoader INSTANCE = new BdResourceLoader();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * No sizeOf is given, so each entry counts 1: up to 64 images, least recently used dropped
     * first.
     */
    private final LruCache<String, BdImage> mCache = new LruCache<>(64);

    public static BdResourceLoader getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> void loadResource(final String key, int type, final BdResourceCallback<T> callback, Object tag) {
        if (key == null) {
            return;
        }
        BdImage cached = mCache.get(key);
        if (cached != null) {
            if (callback != null) {
                callback.onLoaded((T) cached, key, STATUS_LOADED);
            }
            return;
        }
        // Two loads of one key begun before either finishes each read it; the later put replaces
        // the earlier.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = read(key);
                final BdImage image = bitmap == null ? null : new BdImage(bitmap);
                // A failed read is not cached, so the next load of the key tries again.
                if (image != null) {
                    mCache.put(key, image);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // 200 when decoded, -1 for any failure, with a null image.
                            callback.onLoaded((T) image, key, image != null ? STATUS_LOADED : STATUS_FAILED);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap read(String key) {
        if (!key.startsWith("http")) {
            return BitmapFactory.decodeFile(key);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(key).openConnection();
            // Connecting and each read may take 10 seconds; a timeout throws and is caught as
            // null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
