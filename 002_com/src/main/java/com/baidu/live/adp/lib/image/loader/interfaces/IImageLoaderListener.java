/*
 * One callback per load, carrying the url it was asked for.
 */
package com.baidu.live.adp.lib.image.loader.interfaces;

import android.graphics.Bitmap;

/** Hears the bitmap of one load of an IImageLoader (null when there is no loader). */
public interface IImageLoaderListener {
    void onLoadComplete(String url, Bitmap bitmap);
}
