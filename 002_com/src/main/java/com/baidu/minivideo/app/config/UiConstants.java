package com.baidu.minivideo.app.config;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.DisplayUtils;

/**
 * Feature flags and UI dimension constants.
 * Dimension values are converted from dp to px when the class is loaded.
 */
public class UiConstants {

    public static boolean enableHomeTab = true;
    public static boolean enableFollow = true;
    public static boolean debugMode = false;
    public static boolean hideBottomBar = false;
    public static boolean enableAutoPlay = true;

    /** 42dp in pixels. */
    public static int actionBarHeight =
            DisplayUtils.dip2px(Application.getInstance(), 42.0F);

    /** 50dp in pixels. */
    public static int bottomBarHeight =
            DisplayUtils.dip2px(Application.getInstance(), 50.0F);

    /** 73dp in pixels. */
    public static int tabHeight =
            DisplayUtils.dip2px(Application.getInstance(), 73.0F);
}
