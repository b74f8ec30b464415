/*
 * Sets Fresco image views from address strings. displayImage and loadAvatar set the view's URI
 * directly. loadImage builds a new controller that reuses the view's current one and passes the
 * given listener, which may be null. All three turn a null or empty address into a null URI.
 */
package com.baidu.sumeru.implugin.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the IM plug-in's pictures (heads, icons) in Fresco views; an empty address clears the
 * view to its placeholder.
 */
public final class ImageUtil {
    /**
     * The single shared instance; the private constructor below stops any other from being made
     * outside the class.
     */
    public static final ImageUtil INSTANCE = new ImageUtil();

    private ImageUtil() {
    }

    public void displayImage(String url, SimpleDraweeView view) {
        // A null view is simply skipped here.
        if (view != null) {
            view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        }
    }

    /** Shows an image; the listener, when given, is told when it has loaded or failed. */
    public void loadImage(String url, SimpleDraweeView view,
                          com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }

    public void loadAvatar(String url, SimpleDraweeView view) {
        displayImage(url, view);
    }
}
