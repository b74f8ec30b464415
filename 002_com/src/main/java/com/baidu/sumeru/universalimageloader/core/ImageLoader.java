package com.baidu.sumeru.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.sumeru.universalimageloader.core.assist.ImageScaleType;
import com.baidu.sumeru.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images into views off the main thread, through the memory and disk caches and the
 * configured downloader (plain URL or file reads when none is set).
 */
public class ImageLoader {
    private static volatile ImageLoader sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ImageLoaderConfiguration mConfig;
    private ExecutorService mExecutor;

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(ImageLoaderConfiguration config) {
        if (mConfig != null) {
            return;
        }
        mConfig = config;
        final boolean lifo = config.tasksProcessingType == QueueProcessingType.LIFO;
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return lifo ? super.offerFirst(r) : super.offer(r);
            }
        };
        int threads = Math.max(1, config.threadPoolSize);
        mExecutor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
    }

    public void displayImage(final String uri, final ImageView view, DisplayImageOptions options) {
        if (mConfig == null) {
            init(new ImageLoaderConfiguration.Builder(view.getContext()).build());
        }
        final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
        view.setTag(view.getId(), uri);
        if (TextUtils.isEmpty(uri)) {
            setRes(view, opts.imageForEmptyUri);
            return;
        }
        Bitmap cached = opts.cacheInMemory ? mConfig.memoryCache.get(uri) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (opts.resetViewBeforeLoading) {
            setRes(view, opts.imageOnLoading);
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, opts, width, height);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(view.getTag(view.getId()))) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            setRes(view, opts.imageOnFail);
                        }
                    }
                });
            }
        });
    }

    private static void setRes(ImageView view, int res) {
        if (res != 0) {
            view.setImageResource(res);
        }
    }

    private Bitmap load(String uri, DisplayImageOptions opts, int width, int height) {
        try {
            byte[] data;
            File cachedFile = mConfig.diskCache.get(uri);
            if (opts.cacheOnDisk && cachedFile.isFile()) {
                data = read(new FileInputStream(cachedFile));
            } else {
                data = read(open(uri));
                if (opts.cacheOnDisk) {
                    mConfig.diskCache.save(uri, data);
                }
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = opts.bitmapConfig;
            if (opts.imageScaleType == ImageScaleType.EXACTLY && width > 0 && height > 0) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                int sample = 1;
                while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                decode.inSampleSize = sample;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
            if (bitmap != null && opts.cacheInMemory) {
                mConfig.memoryCache.put(uri, bitmap);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private InputStream open(String uri) throws IOException {
        if (mConfig.downloader != null) {
            return mConfig.downloader.getStream(uri);
        }
        if (uri.startsWith("/")) {
            return new FileInputStream(uri);
        }
        return new URL(uri).openStream();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
