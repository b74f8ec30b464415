package com.baidu.permissionhelper.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Stand-in for the permission helper library (not served by any registry): is a permission granted. */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
