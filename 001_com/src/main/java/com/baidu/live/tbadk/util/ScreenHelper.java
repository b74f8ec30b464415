/*
 * Gives two kinds of screen size: the real one from the display, and the app's usable one from
 * display metrics. Both follow the current orientation, so width and height swap when the device
 * turns.
 */
package com.baidu.live.tbadk.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * The whole screen's size, system bars included.
 */
public class ScreenHelper {
    private static Point getRealSize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            // Fills size with the physical display size.
            manager.getDefaultDisplay().getRealSize(size);
        }
        // Falls back to display metrics when the window manager is missing or reports a zero size,
        // so callers get the metrics size instead of 0.
        if (size.x == 0 || size.y == 0) {
            size.x = context.getResources().getDisplayMetrics().widthPixels;
            size.y = context.getResources().getDisplayMetrics().heightPixels;
        }
        return size;
    }

    /**
     * Each call queries the display anew, so the result reflects the rotation at the time of the
     * call.
     */
    public static int getRealScreenWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
