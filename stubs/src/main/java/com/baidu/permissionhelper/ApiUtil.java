package com.baidu.permissionhelper;

import android.os.Build;

/** Stand-in for the permission helper library (not served by any registry): API-level checks. */
public final class ApiUtil {
    private ApiUtil() {
    }

    /** Runtime permissions exist from Android 6.0 (API 23). */
    public static boolean usesRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
