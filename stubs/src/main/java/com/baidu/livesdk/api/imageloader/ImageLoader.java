package com.baidu.livesdk.api.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the outside live SDK's image loader (the SDK is not served by any registry):
 * fetches an image over HTTP off the main thread, decodes it and keeps it in memory under its url,
 * or, with a processor, under the processor's key. A cached key answers at once.
 */
public class ImageLoader {
    private final Map<String, Bitmap> mCache = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "live-sdk-image");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public boolean hasCache(String key) {
        return key != null && mCache.containsKey(key);
    }

    /** Loads url (or the cached entry of that key); options are the SDK's display options. */
    public void loadImage(String url, Object options, ImageLoadListener listener) {
        loadImage(url, options, 0, 0, listener, null);
    }

    /**
     * Loads url; a processor's result is cached under its key. width and height of 0 keep the
     * image's size. The listener hears the result on the main thread.
     */
    public void loadImage(final String url, Object options, int width, int height, final ImageLoadListener listener, final ImageProcessor processor) {
        Bitmap cached = mCache.get(url);
        if (cached != null && processor == null) {
            deliver(url, cached, listener);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    fail(url, listener);
                    return;
                }
                mCache.put(url, bitmap);
                if (processor != null) {
                    ImageCache entry = processor.process(bitmap);
                    if (entry != null && entry.key != null && entry.bitmap != null) {
                        mCache.put(entry.key, entry.bitmap);
                        bitmap = entry.bitmap;
                    }
                }
                deliver(url, bitmap, listener);
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void deliver(final String url, final Bitmap bitmap, final ImageLoadListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadingComplete(url, bitmap);
            }
        });
    }

    private void fail(final String url, final ImageLoadListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadingFail(url);
            }
        });
    }
}
