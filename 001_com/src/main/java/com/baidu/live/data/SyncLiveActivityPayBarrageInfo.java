/*
 * parseJson fills the fields from one JSON object and reads both color lists through parseColors,
 * which gives an int array or null. hasBorderStyle follows from whether the stroke colors parsed,
 * so a bad or missing border list turns the border style off.
 */
package com.baidu.live.data;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One paid barrage option from the synced live-activity settings. type 1 is priced per line,
 * 16 the guard throne barrage, 17 the noble barrage (for nobleLevel and above).
 */
public class SyncLiveActivityPayBarrageInfo {
    public String id;
    public String name;
    public int type;
    public int price;
    public int nobleLevel;
    public boolean hasBorderStyle;
    /** Stroke alpha 0..255; other values leave the stroke opaque. */
    public int btnBorderTransprancy = -1;
    private int[] optionBgColors;
    private int[] optionBgStrokeColors;

    public void parseJson(JSONObject json) {
        // A null object leaves every field as it was, including the -1 transparency default.
        if (json == null) {
            return;
        }
        // optString and optInt fall back to an empty string and 0 for missing keys, so absent
        // fields never throw here.
        id = json.optString("id");
        name = json.optString("name");
        type = json.optInt("type");
        price = json.optInt("price");
        nobleLevel = json.optInt("noble_level");
        optionBgColors = parseColors(json.optJSONArray("btn_bg_colors"));
        optionBgStrokeColors = parseColors(json.optJSONArray("btn_border_colors"));
        hasBorderStyle = optionBgStrokeColors != null;
        btnBorderTransprancy = json.optInt("btn_border_transparency", -1);
    }

    private static int[] parseColors(JSONArray array) {
        // Empty and missing arrays both give null, so callers never see a zero-length array.
        if (array == null || array.length() == 0) {
            return null;
        }
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            try {
                colors[i] = Color.parseColor(array.optString(i));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return colors;
    }

    public int[] getOptionBgColors() {
        return optionBgColors;
    }

    public int[] getOptionBgStrokeColors() {
        return optionBgStrokeColors;
    }
}
