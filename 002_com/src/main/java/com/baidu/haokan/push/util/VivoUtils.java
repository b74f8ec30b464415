/*
 * Probes vivo devices. It reads system properties and installed-package versions to classify the
 * OS, builds intents for the permission-manager and security-app screens, and queries their
 * content providers about this package starting in the background. detectVivoOs fills the static
 * STATE and VERSION, which RomDetector reads. The provider queries look up rows by this app's
 * package name and close their cursors in finally blocks.
 */
package com.baidu.haokan.push.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class VivoUtils {

    public static final Uri SPEED_UP_WHITELIST_URI =
            Uri.parse("content://com.iqoo.secure.provider.secureprovider/speedupwhitelist");
    public static final Uri FORBID_BG_START_URI =
            Uri.parse("content://com.iqoo.secure.provider.secureprovider/forbidbgstartappslist");
    public static final Uri BG_START_URI =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/bg_start_up_apps");
    /**
     * 0 before detectVivoOs runs. 1 means OS 2.x with the 3.x security app and its main screen
     * present. 2 means OS 3.x or 4.0 with the permission detail screen present. -1 means anything
     * else.
     */
    public static int STATE = 0;
    /**
     * OS version from the system property. It becomes null if the reflective property read fails.
     */
    public static String VERSION = "";

    public static boolean isVivo() {
        // Upper-cases with the root locale so that locale-specific case rules cannot change the
        // brand check.
        return Build.BRAND.toUpperCase(Locale.ROOT).contains("VIVO");
    }

    public static String getIqooVersionName(PackageManager pm) {
        try {
            // Returns null when the security app is not installed, because the lookup exception is
            // swallowed.
            PackageInfo pi = pm.getPackageInfo("com.iqoo.secure", PackageManager.GET_CONFIGURATIONS);
            return pi.versionName;
        } catch (Exception ignore) {}
        return null;
    }

    public static Intent createPermissionDetailIntent(Context context) {
        Intent soft = new Intent();
        soft.setClassName("com.vivo.permissionmanager",
                String.format("%s.activity.SoftPermissionDetailActivity", "com.vivo.permissionmanager"));
        soft.putExtra("packagename", context.getPackageName());
        // labelRes is zero when the app label is plain text rather than a resource, and getString
        // then throws.
        soft.putExtra("title", context.getString(context.getApplicationInfo().labelRes));
        return soft;
    }

    public static Intent createIqooMainIntent() {
        Intent inner = new Intent();
        inner.setClassName("com.iqoo.secure", String.format("%s.MainActivity", "com.iqoo.secure"));
        return inner;
    }

    public static boolean isVivoOs3(Context context) {
        if (!isVivo()) {
            return false;
        }
        String versionName = getIqooVersionName(context.getPackageManager());
        // True only on a vivo device whose security app version starts with "3.", so 3.2 matches
        // but 2.9 or 13.0 do not.
        return versionName != null && versionName.startsWith("3.");
    }

    public static boolean isInForbidBgList(Context context) {
        if (!isVivoOs3(context)) {
            // Callers must check isVivoOs3 first. On any other device this throws instead of
            // returning false.
            throw new IllegalStateException("版本不对，调用前先判断下版本");
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(FORBID_BG_START_URI,
                            null,
                            "pkgname=?",
                            new String[]{context.getPackageName()},
                            null);
            // Any matching row means the app is listed as forbidden from starting in the
            // background.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isBgStartAllowed(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(BG_START_URI,
                            null,
                            "pkgname=?",
                            new String[]{context.getPackageName()},
                            null);
            if (cursor != null && cursor.moveToNext()) {
                // getColumnIndex returns -1 when the column is missing, which makes getInt throw.
                // The finally block still closes the cursor.
                int state = cursor.getInt(cursor.getColumnIndex("currentstate"));
                // A currentstate of 0 counts as allowed. Any other value, no row, or a null cursor
                // gives false.
                return state == 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static void detectVivoOs(Context context) {
        // The property is read again on each call and overwrites VERSION before any check.
        VERSION = RomDetector.getSystemProperty("ro.vivo.os.version", "");
        String name = RomDetector.getSystemProperty("ro.vivo.os.name", "");
        // Requires both a non-empty version and the name Funtouch. TextUtils.equals also copes
        // with a null name.
        if (!TextUtils.isEmpty(VERSION) && TextUtils.equals(name, "Funtouch")) {
            // An OS 2.x device gets state 1 only if its security app is 3.x and the security app's
            // main activity resolves.
            if (VERSION.startsWith("2.") && isVivoOs3(context) && hasActivity(context, createIqooMainIntent())) {
                STATE = 1;
                return;
            }
            // For example, version 3.1 or exactly 4.0 with the permission detail activity present
            // gives state 2, while 4.1 falls through to -1.
            if ((VERSION.startsWith("3.") || VERSION.equals("4.0"))
                    && hasActivity(context, createPermissionDetailIntent(context))) {
                STATE = 2;
                return;
            }
            STATE = -1;
        } else {
            STATE = -1;
        }
    }

    public static boolean hasActivity(Context context, Intent intent) {
        // True when at least one installed activity resolves the intent, so starting it would find
        // a handler.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
