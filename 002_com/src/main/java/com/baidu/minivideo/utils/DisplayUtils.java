package com.baidu.minivideo.utils;

import android.content.Context;

/**
 * Sizes of the screen in pixels.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
