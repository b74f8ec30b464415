/*
 * A single shared instance; the height comes from the system Resources, so callers need no
 * context.
 */
package com.baidu.minivideo.utils;

import android.content.res.Resources;

/** The screen's size in pixels. */
public class ScreenHelper2 {
    private static final ScreenHelper2 INSTANCE = new ScreenHelper2();

    public static ScreenHelper2 getInstance() {
        return INSTANCE;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
