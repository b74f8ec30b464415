/*
 * Builds an intent for the system's app-details settings screen of this package and starts it,
 * reporting whether any activity took it.
 */
package com.baidu.minivideo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission helpers.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Opens the app's page in the system settings; false when there is none. */
    public static boolean gotoPermissionSetting(Context context) {
        // The package:<name> uri picks this app's own page rather than the general list of apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
