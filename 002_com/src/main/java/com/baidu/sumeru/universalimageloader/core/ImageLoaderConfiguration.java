package com.baidu.sumeru.universalimageloader.core;

import android.content.Context;

import com.baidu.sumeru.universalimageloader.core.assist.QueueProcessingType;
import com.baidu.sumeru.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * Set-up of the image loader: threads, queue order, memory and disk caches and the downloader.
 */
public class ImageLoaderConfiguration {
    final int threadPoolSize;
    final QueueProcessingType tasksProcessingType;
    final com.baidu.sumeru.universalimageloader.a.a.a.c diskCache;
    final com.baidu.sumeru.universalimageloader.a.a.b.c memoryCache;
    final ImageDownloader downloader;

    ImageLoaderConfiguration(Builder b) {
        threadPoolSize = b.threadPoolSize;
        tasksProcessingType = b.tasksProcessingType;
        diskCache = b.diskCache != null ? b.diskCache
                : new com.baidu.sumeru.universalimageloader.a.a.a.c(new File(b.context.getCacheDir(), "images"));
        memoryCache = b.memoryCache != null ? b.memoryCache
                : new com.baidu.sumeru.universalimageloader.a.a.b.c();
        if (b.memoryCacheSize > 0) {
            memoryCache.setMaxSize(b.memoryCacheSize);
        }
        downloader = b.downloader;
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int memoryCacheSize;
        private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        private com.baidu.sumeru.universalimageloader.a.a.a.c diskCache;
        private com.baidu.sumeru.universalimageloader.a.a.b.c memoryCache;
        private ImageDownloader downloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Number of loading threads. */
        public Builder eQ(int size) {
            threadPoolSize = size;
            return this;
        }

        /** One decoded size per image: the memory cache is keyed by address alone, as here always. */
        public Builder Nv() {
            return this;
        }

        /** Memory cache size in bytes. */
        public Builder eR(int bytes) {
            memoryCacheSize = bytes;
            return this;
        }

        public Builder a(com.baidu.sumeru.universalimageloader.a.a.a.c cache) {
            diskCache = cache;
            return this;
        }

        public Builder a(com.baidu.sumeru.universalimageloader.a.a.b.c cache) {
            memoryCache = cache;
            return this;
        }

        public Builder a(ImageDownloader imageDownloader) {
            downloader = imageDownloader;
            return this;
        }

        public Builder tasksProcessingType(QueueProcessingType type) {
            tasksProcessingType = type;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
