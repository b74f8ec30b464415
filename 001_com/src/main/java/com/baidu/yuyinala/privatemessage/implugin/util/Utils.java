/*
 * Converts dip to pixels, rounding to the nearest, and reads the status bar height, which is 0
 * when the resource is absent.
 */
package com.baidu.yuyinala.privatemessage.implugin.util;

import android.content.Context;

/**
 * Size helpers of the private-message screens.
 */
public class Utils {
    public static int dip2px(Context context, float dip) {
        // Example: 10 dip at density 2.75 is 27.5; adding 0.5 gives 28.0, which truncates to 28
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
