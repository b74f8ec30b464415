/*
 * Reads sizes from the context's display metrics. The real height asks the window manager's
 * display instead, and falls back to the metrics when no window manager is found.
 */
package com.baidu.minivideo.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** The screen's sizes in pixels, and dp to pixels. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The whole screen's height, system bars included. */
    public static int getRealScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the metrics height is used, which can be smaller than the real
        // height.
        if (manager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
