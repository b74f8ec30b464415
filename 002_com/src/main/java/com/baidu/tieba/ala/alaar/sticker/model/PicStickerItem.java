/*
 * Extends a face item with the picture fields: parsePic reuses the base parser, then reads type
 * and url. Copying url into icon makes the grid show the sticker image as its thumbnail; bitmap is
 * filled in by the sheet once the sticker is chosen.
 */
package com.baidu.tieba.ala.alaar.sticker.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A picture sticker of the anchor's panel, put on the picture rather than on the face:
 * sticker_type 1 an image, 2 an image that carries the anchor's text; its image address, and the
 * image once loaded.
 */
public class PicStickerItem extends FuFaceItem {
    public int sticker_type;
    public String url;
    public Bitmap bitmap;

    /** A sticker from its JSON (id, name, type, url). */
    public static PicStickerItem parsePic(JSONObject json) {
        PicStickerItem item = new PicStickerItem();
        item.parseJson(json);
        item.sticker_type = json.optInt("type");
        item.url = json.optString("url");
        item.icon = item.url;
        return item;
    }
}
