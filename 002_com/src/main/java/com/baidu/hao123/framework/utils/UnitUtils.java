package com.baidu.hao123.framework.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels, rounded.
 */
public class UnitUtils {

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2pix(Context context, float dip) {
        return dip2px(context, dip);
    }
}
