/*
 * getRealMetrics measures the physical display, so the sizes follow the current rotation. A
 * portrait phone gives a width smaller than its height, and the same phone turned gives them
 * swapped.
 */
package com.baidu.live.tbadk.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for laying views out.
 */
public class ViewCommonUtil {
    /** The whole screen's width and height in pixels, system bars included. */
    public static int[] getScreenFullSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
