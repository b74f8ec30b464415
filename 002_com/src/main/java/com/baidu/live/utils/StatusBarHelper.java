/*
 * Toggles the window's fullscreen flag to hide or show a page's status bar.
 */
package com.baidu.live.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows or hides the status bar of a page (hidden in landscape rooms and panels).
 */
public class StatusBarHelper {
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // A null activity or a window not yet made is ignored.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Clearing FLAG_FULLSCREEN shows the bar and adding it hides it; other window flags are
        // left untouched.
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
