package com.baidu.minivideo.utils;

import android.graphics.Typeface;

import com.baidu.hao123.framework.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts, from its assets by file name, each loaded once.
 */
public class FontUtils {
    private static final Map<String, Typeface> sFonts = new HashMap<>();

    public static synchronized Typeface getTypeface(String fileName) {
        Typeface typeface = sFonts.get(fileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(BaseApplication.get().getAssets(), fileName);
            sFonts.put(fileName, typeface);
        }
        return typeface;
    }
}
