/*
 * Computes where, in pixels, the bottom edge of the landscape player falls when shown in portrait.
 */
package com.baidu.live.utils;

import android.app.Activity;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.util.ScreenHelper;

/**
 * Where the live player sits. A landscape stream watched in portrait plays in a 16:9 box across the
 * screen's width, below the top bar.
 */
public class PlayerViewUtils {
    /** The bottom edge of the landscape stream's player in portrait, in pixels from the top. */
    public static int getPortraitLandscapeBottom(Activity activity) {
        // The status bar height counts only when canUseStyleImmersiveSticky is true; sdk_ds116 is
        // then added below it.
        int top = UtilHelper.canUseStyleImmersiveSticky() ? UtilHelper.getStatusBarHeight() : 0;
        top += activity.getResources().getDimensionPixelSize(R.dimen.sdk_ds116);
        // Example: a screen width of 1080 gives a 607-pixel player, since the division rounds
        // down.
        return top + ScreenHelper.getScreenWidth(activity) * 9 / 16;
    }
}
