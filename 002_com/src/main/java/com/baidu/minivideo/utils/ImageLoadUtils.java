package com.baidu.minivideo.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;

/** Loads an image url into a drawee view, decoded at the given size when one is given. */
public class ImageLoadUtils {

    public static void loadImage(String url, SimpleDraweeView view, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(view.getController()).build());
    }
}
