/*
 * A plain mutable carrier: needMerge starts false and bitmap null until the sender fills them.
 */
package com.baidu.live.sticker;

import android.graphics.Bitmap;

/**
 * What the anchor's picture stickers look like now, for the pushed stream: the canvas as one
 * bitmap, and whether there is anything on it to merge into the picture.
 */
public class SteadyStickerData {
    public boolean needMerge;
    public Bitmap bitmap;
}
