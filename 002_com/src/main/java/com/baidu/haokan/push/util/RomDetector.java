/*
 * Detects the ROM and stores its name, version and a state flag in static fields that later
 * callers such as PushUtils read. System properties are read through reflection on
 * android.os.SystemProperties. The vivo check runs first and falls back to the MIUI version
 * property.
 */
package com.baidu.haokan.push.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomDetector {

    /**
     * 0 before detection, 1 when a ROM was recognised, and -1 when neither check matched.
     */
    public static int STATE = 0;
    public static String VERSION = "";
    public static String NAME = "";

    public static String getSystemProperty(String propName, String defValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
            Object result = method.invoke((Object) null, new Object[]{propName, defValue});
            // Any reflection failure returns null rather than the default value.
            return result.toString();
        } catch (Exception e) {
            // Do Nothing
        }
        return null;
    }

    public static void detectRom(Context context) {
        // Vivo detection runs at most once, because detectVivoOs always leaves STATE nonzero.
        // Later calls reuse the cached result.
        if (VivoUtils.STATE == 0) {
            VivoUtils.detectVivoOs(context);
        }
        // Vivo states 1 and 2 both count as Funtouch.
        if (VivoUtils.STATE != -1) {
            VERSION = VivoUtils.VERSION;
            NAME = "Funtouch";
            STATE = 1;
        } else {
            String miuiVersion = getSystemProperty("ro.miui.ui.version.name", "");
            if (!TextUtils.isEmpty(miuiVersion)) {
                NAME = "MIUI";
                VERSION = miuiVersion;
                STATE = 1;
            } else {
                STATE = -1;
            }
        }
    }

}
