package com.baidu.sumeru.implugin.util.config;

/**
 * Shape of the cover image of a pushed article card.
 */
public class PushImageConfig {
    /** Width divided by height of the cover. */
    public static final float PUSH_IMAGE = 16f / 9f;
}
