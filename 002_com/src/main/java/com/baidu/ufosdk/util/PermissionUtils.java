/*
 * Checks whether the host package holds a permission, using a context and package manager stored
 * statically by init, which must run before hasPermission. Without init, or when checkPermission
 * throws a RuntimeException, the answer is false.
 */
package com.baidu.ufosdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    private static PackageManager packageManager;
    private static Context context;
    public static void init(Context context) {
        PermissionUtils.context = context;
        packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.debug("");
        }
    }

    public static boolean hasPermission(String permission) {
        if (packageManager == null) {
            Logger.debug("");
            return false;
        }
        boolean permitted;
        try {
            permitted = packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            Logger.error("", e);
            permitted = false;
        }
        return permitted;
    }
}
