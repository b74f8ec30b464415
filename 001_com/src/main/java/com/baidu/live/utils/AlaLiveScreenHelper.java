package com.baidu.live.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;

/**
 * Hides the system bars over a live page (landscape) and shows them again.
 */
public class AlaLiveScreenHelper {
    public static void hideSystemUI(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The height left below a 16:9 player that fills the screen's width in portrait, below the
     * status bar and the top bar (as PlayerViewUtils places it): the room's bottom panel takes it.
     */
    public static int getHorizontalBottomPanelHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        int top = UtilHelper.canUseStyleImmersiveSticky() ? UtilHelper.getStatusBarHeight() : 0;
        top += activity.getResources().getDimensionPixelSize(R.dimen.sdk_ds116);
        return height - top - width * 9 / 16;
    }

    public static void showSystemUI(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
