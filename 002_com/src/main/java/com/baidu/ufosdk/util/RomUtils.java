/*
 * Detects the ROM once and caches the result: it checks system properties through reflection in a
 * fixed order, then falls back to the build's display string.
 */
package com.baidu.ufosdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone's ROM from its system properties, for the status-bar handling: 2 MIUI, 3 EMUI,
 * 5 Funtouch (vivo), 6 ColorOS (OPPO), 7 Flyme, 0 any other.
 */
final class RomUtils {
    /**
     * -1 means not yet detected; every result is 0 or more, so detection runs once per process.
     */
    private static int sRomType = -1;

    private RomUtils() {
    }

    /**
     * Synchronized, so two first callers cannot both detect and write the cached value at once.
     */
    static synchronized int getRomType() {
        if (sRomType < 0) {
            // The first non-empty property wins, so a device that reports several gets the earlier
            // type.
            if (!TextUtils.isEmpty(prop("ro.miui.ui.version.name"))) {
                sRomType = 2;
            } else if (!TextUtils.isEmpty(prop("ro.build.version.emui"))) {
                sRomType = 3;
            } else if (!TextUtils.isEmpty(prop("ro.vivo.os.version"))) {
                sRomType = 5;
            } else if (!TextUtils.isEmpty(prop("ro.build.version.opporom"))) {
                sRomType = 6;
            } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
                sRomType = 7;
            } else {
                sRomType = 0;
            }
        }
        return sRomType;
    }

    private static String prop(String key) {
        try {
            // SystemProperties is a hidden platform class reached by reflection; any failure
            // counts as an empty property.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
