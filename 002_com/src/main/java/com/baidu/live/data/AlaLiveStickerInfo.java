/*
 * Keeps one sticker. parse builds it from JSON, createJson writes the same keys back, and the copy
 * constructor makes a copy to edit. equals and hashCode compare everything except the bitmap, so a
 * sticker read back from JSON equals the one that was sent, even before its bitmap has been
 * loaded.
 */
package com.baidu.live.data;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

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

    public AlaLiveStickerInfo() {
    }

    /** A copy (the bitmap shared) to send a change with, the original kept until it is confirmed. */
    public AlaLiveStickerInfo(AlaLiveStickerInfo other) {
        id = other.id;
        type = other.type;
        link = other.link;
        text = other.text;
        centerX = other.centerX;
        centerY = other.centerY;
        // Only the reference is copied, so both objects point at one Bitmap, and recycling it
        // through one affects the other.
        bitmap = other.bitmap;
    }

    /** A sticker from its JSON (id, type, link, text, center_x, center_y); null for no object. */
    public static AlaLiveStickerInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AlaLiveStickerInfo info = new AlaLiveStickerInfo();
        info.id = json.optLong("id");
        info.type = json.optInt("type");
        // The null fallback keeps a missing link or text as null rather than an empty string,
        // which matches what createJson leaves out.
        info.link = json.optString("link", null);
        info.text = json.optString("text", null);
        info.centerX = json.optDouble("center_x", 0);
        info.centerY = json.optDouble("center_y", 0);
        return info;
    }

    /** The JSON that parse reads back (no bitmap); null for no sticker. */
    public static JSONObject createJson(AlaLiveStickerInfo info) {
        if (info == null) {
            return null;
        }
        try {
            // JSONObject.put with a null value removes the key, so a null link or text is left out
            // and parse reads it back as null. A NaN or infinite center makes put throw, and the
            // method then returns null.
            return new JSONObject().put("id", info.id).put("type", info.type).put("link", info.link)
                    .put("text", info.text).put("center_x", info.centerX).put("center_y", info.centerY);
        } catch (JSONException e) {
            return null;
        }
    }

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
        // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0. hashCode's
        // boxed Doubles treat both cases the same way, so equal stickers always hash alike.
        return id == other.id && type == other.type && Double.compare(centerX, other.centerX) == 0
                && Double.compare(centerY, other.centerY) == 0 && Objects.equals(link, other.link)
                && Objects.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, link, text, centerX, centerY);
    }
}
