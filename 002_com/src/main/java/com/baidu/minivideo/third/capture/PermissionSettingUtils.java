/*
 * Opens the system's application-details settings page for this app's own package.
 */
package com.baidu.minivideo.third.capture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system's settings page of the app, where its permissions are granted. */
public class PermissionSettingUtils {

    public static void openAppDetailPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // A Context that is not an Activity has no task to start in, and Android rejects
        // startActivity from one without NEW_TASK; an Activity keeps its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
