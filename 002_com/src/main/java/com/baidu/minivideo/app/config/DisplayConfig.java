/*
 * Both offsets are computed once, when the class loads, from the status bar height; normalOffset
 * adds UiConstants.actionBarHeight.
 */
package com.baidu.minivideo.app.config;

import com.baidu.minivideo.utils.DisplayUtils;

/**
 * The heights, in pixels, that the detail pages' bars take from the screen: the immersion page
 * keeps only the status bar, the normal page the status bar and its title bar.
 */
public class DisplayConfig {
    public static int immersionOffset = DisplayUtils.getStatusBarHeight();
    public static int normalOffset = DisplayUtils.getStatusBarHeight() + UiConstants.actionBarHeight;
}
