/*
 * Process-wide static store for three resource ids. Each setToastViewIds call replaces all three
 * together, and they stay zero until it is first called.
 */
package com.baidu.minivideo.widget.toast;

/**
 * The layout and view ids of the app's picture toast (an image above a text), set once at start.
 */
public final class PicToastUtil {
    private static int layoutId;
    private static int imageViewId;
    private static int textViewId;

    private PicToastUtil() {
    }

    public static void setToastViewIds(int layout, int imageId, int textId) {
        layoutId = layout;
        imageViewId = imageId;
        textViewId = textId;
    }
}
