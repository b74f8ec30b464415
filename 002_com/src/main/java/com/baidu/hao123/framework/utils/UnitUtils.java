/*
 * Converts dip to pixels using the display density; dip2pix is a second name for the same call.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the context's screen.
 */
public class UnitUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds the result, so 3 dip at density 1.5 gives 4.5 + 0.5
        // = 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2pix(Context context, float dip) {
        return dip2px(context, dip);
    }
}
