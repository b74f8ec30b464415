package com.baidu.sumeru.universalimageloader.core.assist;

/**
 * How a decoded image is fitted to its view: EXACTLY scales it down to the view's size, NONE keeps
 * it as decoded.
 */
public enum ImageScaleType {
    NONE, EXACTLY
}
