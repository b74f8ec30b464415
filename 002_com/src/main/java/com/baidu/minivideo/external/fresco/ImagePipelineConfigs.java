/*
 * Builds the Fresco image pipeline configuration on top of an OkHttp client taken from the app's
 * network core. It caps the bitmap memory cache at a quarter of the heap limit and sets up two
 * disk caches with the same three size tiers. It decodes to RGB_565 with downsampling and uses
 * memory chunk type 1 for both the pool factory and the config. It attaches the leak tracker and
 * routes trimmable registration to ImageMemoryTrimmer, so that class can trim the pipeline's
 * caches. The heap figures are read once, when the class loads.
 */
package com.baidu.minivideo.external.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.minivideo.task.Application;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

import common.network.core.CoreConfig;
import common.network.dispatcher.ListenerRegistry;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

public class ImagePipelineConfigs {

    /**
     * The heap limit, capped at Integer.MAX_VALUE so a limit of 2 GiB or more does not wrap to a
     * negative size. For example, a 512 MiB heap limit gives a 128 MiB cache for each of the two
     * size limits below.
     */
    private static final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
    private static final int maxMemoryCacheSize = maxMemory / 4;

    public static ImagePipelineConfig buildImagePipelineConfig(Context context) {
        // In argument order: the total byte cap and the eviction queue byte cap are each a quarter
        // of the heap limit. Entry counts and the size of a single entry are left unbounded at
        // Integer.MAX_VALUE.
        final MemoryCacheParams mapCalculator =
                new MemoryCacheParams(maxMemoryCacheSize,
                        Integer.MAX_VALUE,
                        maxMemoryCacheSize,
                        Integer.MAX_VALUE,
                        Integer.MAX_VALUE);

        // Returns the same params object on every call, so the memory limits stay fixed for the
        // life of the pipeline.
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return mapCalculator;
            }
        };

        // 100MB / 60MB / 20MB
        final DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("ImagePipelineCacheSmall")
                .setMaxCacheSize(104857600L)
                .setMaxCacheSizeOnLowDiskSpace(62914560L)
                .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();


        // The main cache is a folder at the root of shared external storage rather than app
        // storage, with the same 100/60/20 MB tiers as the small cache.
        final DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory()
                        .getAbsoluteFile())
                .setBaseDirectoryName("ImagePipelineCacheDefault")
                .setMaxCacheSize(104857600L)
                .setMaxCacheSizeOnLowDiskSpace(62914560L)
                .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        // An empty set, so no request listeners are attached to the pipeline.
        Set<RequestListener> listeners = new HashSet<RequestListener>();

        NoOpMemoryTrimmableRegistry.getInstance()
                .registerMemoryTrimmable(new MemoryTrimmable() {
                    @Override
                    public void trim(MemoryTrimType trimType) {
                        final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                        // Matches by suggested trim ratio, not by type, so any trim type whose
                        // ratio equals one of these three also clears the memory caches.
                        if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                                || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                        }
                    }
                });

        // The OkHttp builder uses the application instance, not the context argument; that
        // argument only locates the small disk cache. Passing ImageMemoryTrimmer.trimmableRegistry
        // is what lets ImageMemoryTrimmer.trimMemory reach the pipeline's trimmables.
        return OkHttpImagePipelineConfigFactory
                .newBuilder(Application.getInstance(), createOkHttpClient())
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setPoolFactory(new PoolFactory(PoolConfig.newBuilder().build()) {
                    @Override
                    public PooledByteBufferFactory getPooledByteBufferFactory() {
                        // Whatever the default is, this always returns the byte buffer factory for
                        // chunk type 1, so pooled buffers agree with setMemoryChunkType(1) below.
                        return super.getPooledByteBufferFactory(1);
                    }
                })
                .setMemoryChunkType(1)
                .setRequestListeners(listeners)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setCloseableReferenceLeakTracker(new CloseableReferenceLeakTrackerImpl())
                .setMemoryTrimmableRegistry(ImageMemoryTrimmer.trimmableRegistry)
                .build();
    }

    /**
     * Builds a new client on each call, but every client shares the dispatcher held by
     * ListenerRegistry.INSTANCE.
     */
    private static OkHttpClient createOkHttpClient() {
        return CoreConfig.newBuilder()
                .dispatcher(ListenerRegistry.INSTANCE.getDispatcher())
                .build();
    }

}
