package com.baidu.minivideo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

/**
 * Sizes of the screen, and of a text as a view draws it, in pixels.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The system status bar's height (0 when the system names none). */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float measureTextWidth(TextView view, String text) {
        return view.getPaint().measureText(text);
    }
}
