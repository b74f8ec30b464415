/*
 * Two mutable static flags that every part of the app shares; both start false and stay so until
 * some code assigns them.
 */
package com.baidu.minivideo.config;

/**
 * Whether the detail page's side bars stay visible in clean mode: cleanModeVisible on the normal
 * page, immersiveCleanModeVisible on the immersive one (both hide them unless the configuration
 * says otherwise).
 */
public class ImmersionConfig {
    public static boolean cleanModeVisible = false;
    public static boolean immersiveCleanModeVisible = false;
}
