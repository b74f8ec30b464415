/*
 * Wraps Fresco for two jobs: pointing a drawee view at a URL with optional downscaling, and
 * warming the disk cache. Prefetching first asks the pipeline whether the URL is already on disk.
 * Then, on the UI thread, it starts a disk-only prefetch only when the answer is a definite no.
 */
package common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtils {

    /**
     * 加载图片
     */
    public static void loadImage(String url, SimpleDraweeView draweeView, int width, int height) {
        // A null view or empty URL is a silent no-op.
        if (draweeView == null || TextUtils.isEmpty(url)) {
            return;
        }

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resizing applies only when both sizes are positive; otherwise no resize hint is set.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(ResizeOptions.forDimensions(width, height));
        }
        draweeView.setImageRequest(builder.build());
    }

    /**
     * 预取图片到磁盘
     */
    public static void prefetchImage(String url) {
        prefetchImageWithPriority(url, Priority.LOW);
    }

    /**
     * 预取图片到磁盘
     */
    public static void prefetchImageWithPriority(final String urlStr, final Priority priority) {
        if (null == urlStr || urlStr.isEmpty()) {
            return;
        }
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri srcUri = Uri.parse(urlStr);
        DataSource<Boolean> isCached = imagePipeline.isInDiskCache(srcUri);
        isCached.subscribe(
                new BaseDataSubscriber<Boolean>() {
                    @Override
                    protected void onNewResultImpl(DataSource<Boolean> ds) {
                        // The cache check may report before finishing; only a finished result is
                        // acted on.
                        if (ds == null || !ds.isFinished()) {
                            return;
                        }
                        Boolean result = ds.getResult();
                        // A null result, meaning the answer is unknown, and a true result both
                        // skip the prefetch.
                        if (result != null && !result) {//not Cached, prefetch to disk cache
                            ImageRequest imageRequest = ImageRequest.fromUri(urlStr);
                            // Only the disk cache is filled; nothing is decoded into memory, and
                            // no caller context is passed.
                            imagePipeline.prefetchToDiskCache(imageRequest, null, priority);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<Boolean> dataSource) {
                        //DO NOTHING
                    }
                },
                UiThreadImmediateExecutorService.getInstance()
        );
    }
}
