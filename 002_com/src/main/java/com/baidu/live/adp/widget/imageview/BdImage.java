/*
 * Wraps one Bitmap without change so the loader's cache and callbacks carry a single type.
 */
package com.baidu.live.adp.widget.imageview;

import android.graphics.Bitmap;

/** A loaded image of the live SDK's resource loader. */
public class BdImage {
    private final Bitmap mBitmap;

    public BdImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getRawBitmap() {
        return mBitmap;
    }
}
