/*
 * Box-blurs a downscaled copy in plain Java and leaves the source bitmap untouched.
 */
package com.baidu.live.tbadk.core.util;

import android.graphics.Bitmap;

/** Bitmap work of the live SDK. */
public class BitmapHelper {

    /**
     * A blurred copy of bitmap: scaled by scale (at least 1x1), then each pixel set to the mean
     * of the pixels within radius of it. Null for a null or recycled bitmap.
     */
    public static Bitmap fastblur(Bitmap bitmap, int radius, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Example: a 1080x1920 bitmap at scale 0.1 becomes 108x192. A tiny scale still rounds up
        // to at least one pixel per side.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs. It also fixes the pixel
        // layout that the shifts below unpack.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        // Reads from pixels and writes to blurred, so every mean uses unblurred values. Each pixel
        // costs up to (2·radius+1)² reads.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int px = x + dx, py = y + dy;
                        // Neighbours beyond the edge are skipped and n counts only real ones, so
                        // edge pixels average fewer samples. With radius 0, each pixel is copied
                        // unchanged.
                        if (px < 0 || py < 0 || px >= width || py >= height) {
                            continue;
                        }
                        int c = pixels[py * width + px];
                        // The unsigned shift keeps alpha positive; a signed shift would add a
                        // negative number for any alpha above 127.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                blurred[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(blurred, 0, width, 0, 0, width, height);
        return small;
    }
}
