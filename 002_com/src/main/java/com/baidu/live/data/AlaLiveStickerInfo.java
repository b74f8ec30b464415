package com.baidu.live.data;

import android.graphics.Bitmap;

import java.util.Objects;

/**
 * A sticker an anchor put on the live picture: type 1 an image, 2 an image with text; its image
 * link and its centre as fractions of the picture's width and height. The bitmap is filled once
 * the image has been loaded.
 */
public class AlaLiveStickerInfo {
    public long id;
    public int type;
    public String link;
    public String text;
    public double centerX;
    public double centerY;
    public Bitmap bitmap;

    /** Two stickers are the same when all but the loaded bitmap match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlaLiveStickerInfo)) {
            return false;
        }
        AlaLiveStickerInfo other = (AlaLiveStickerInfo) o;
        return id == other.id && type == other.type && Double.compare(centerX, other.centerX) == 0
                && Double.compare(centerY, other.centerY) == 0 && Objects.equals(link, other.link)
                && Objects.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, link, text, centerX, centerY);
    }
}
