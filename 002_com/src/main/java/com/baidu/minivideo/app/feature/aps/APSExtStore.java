/*
 * Reads and writes one string per plug-in package and version in private SharedPreferences, under
 * the key package|version; for example, package a.b at version 12 is stored under "a.b|12".
 */
package com.baidu.minivideo.app.feature.aps;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.baidu.searchbox.aps.base.PluginManager;

/**
 * The plug-ins' ext values (the base apk version a plug-in version needs), kept per package and
 * version in the "aps_ext" preferences.
 */
public class APSExtStore {
    private static final String PREFS = "aps_ext";

    @Nullable
    public static String get(String packageName, String version) {
        // Null when nothing was stored for that pair.
        return prefs().getString(key(packageName, version), null);
    }

    public static void put(String packageName, String version, String baseApkVersion) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value.
        prefs().edit().putString(key(packageName, version), baseApkVersion).apply();
    }

    private static String key(String packageName, String version) {
        return packageName + "|" + version;
    }

    private static SharedPreferences prefs() {
        return PluginManager.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
