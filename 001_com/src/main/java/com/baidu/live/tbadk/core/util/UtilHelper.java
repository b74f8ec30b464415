/*
 * Small device queries: the current orientation from a context's configuration, the status-bar
 * height from the system's own resources, and an API-level check for immersive sticky mode.
 */
package com.baidu.live.tbadk.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

public class UtilHelper {
    /** 1 portrait, 2 landscape, as Configuration.orientation. */
    public static int getRealScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getStatusBarHeight() {
        // System resources need no context. When the platform dimen is not found, 0 is returned,
        // so callers simply add no offset.
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Immersive sticky full screen exists from Android 4.4. */
    public static boolean canUseStyleImmersiveSticky() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
