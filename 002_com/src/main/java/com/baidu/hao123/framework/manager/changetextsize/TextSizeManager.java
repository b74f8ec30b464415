/*
 * Reads the stored level from the default shared preferences through one shared instance. An
 * absent key yields NORMAL, and a stored name that matches no Level also gives NORMAL instead of
 * throwing.
 */
package com.baidu.hao123.framework.manager.changetextsize;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The text size level that the user chose (preference "text_size_level"), NORMAL by default.
 */
public class TextSizeManager {
    public enum Level {
        SMALL, NORMAL, BIG, LARGE
    }

    static final String KEY = "text_size_level";
    private static final TextSizeManager sInstance = new TextSizeManager();

    public static TextSizeManager getInstance() {
        return sInstance;
    }

    public Level getTextSizeLevel(Context context) {
        String level = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, Level.NORMAL.name());
        try {
            return Level.valueOf(level);
        } catch (IllegalArgumentException e) {
            return Level.NORMAL;
        }
    }
}
