/*
 * Reads and writes int, long and string values in one private SharedPreferences file named
 * implugin_prefs. Writes use apply, so a later read sees them at once while the disk write happens
 * asynchronously.
 */
package com.baidu.sumeru.implugin.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM plug-in's stored settings, in one preferences file.
 */
public class PrefUtils {
    private static final String PREF_NAME = "implugin_prefs";

    private static SharedPreferences prefs(Context context) {
        // Looked up on every call; the platform hands back the same instance for one name within a
        // process.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setPrefLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
