package com.baidu.sumeru.implugin.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the IM plug-in's pictures (heads, icons) in Fresco views; an empty address clears the
 * view to its placeholder.
 */
public final class ImageUtil {
    public static final ImageUtil INSTANCE = new ImageUtil();

    private ImageUtil() {
    }

    public void displayImage(String url, SimpleDraweeView view) {
        if (view != null) {
            view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        }
    }
}
