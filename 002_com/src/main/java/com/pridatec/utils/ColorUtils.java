/*
 * One static helper that prepares colour strings before they are parsed.
 */
package com.pridatec.utils;

import android.text.TextUtils;

/**
 * Colours as the server sends them ("ff6633" or "#ff6633") in the form Color.parseColor takes;
 * an empty one is white.
 */
public class ColorUtils {

    public static String getColorString(String color) {
        if (TextUtils.isEmpty(color)) {
            return "#FFFFFF";
        }
        // Only the leading # is checked; the rest of the text goes to the caller's parse
        // unchanged.
        return color.startsWith("#") ? color : "#" + color;
    }
}
