package com.baidu.minivideo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image url into a Bitmap on a background thread (scaled down toward the asked size) and
 * hands it to the callback on the main thread; releaseImage drops an url from Fresco's memory
 * cache, where the views that show it keep it.
 */
public class ImageLoader2 {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public interface ImageLoadCallback<T> {
        void onLoadingComplete(T image);

        void onLoadingFailed(String message);
    }

    public static void loadImage(String url, ImageLoadCallback<Bitmap> callback) {
        loadImage(url, 0, 0, callback);
    }

    /** width and height above 0 ask the decoder for about that size. */
    public static void loadImage(final String url, final int width, final int height,
                                 final ImageLoadCallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onLoadingFailed("empty url");
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    bitmap = decode(read(url), width, height);
                    if (bitmap == null) {
                        error = "not an image: " + url;
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String message = error;
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onLoadingComplete(result);
                        } else {
                            callback.onLoadingFailed(message);
                        }
                    }
                });
            }
        });
    }

    public static void releaseImage(String url) {
        if (!TextUtils.isEmpty(url) && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
        }
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
