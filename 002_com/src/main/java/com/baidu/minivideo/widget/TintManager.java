/*
 * Each setter stores its value and then reapplies, so the calls can come in any order; nothing is
 * painted until tinting is enabled. The colour starts as 0, which is fully transparent, until it
 * is set. Dark mode is separate and works on whatever activity is passed to it.
 */
package com.baidu.minivideo.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colours a page's status bar: the tint colour goes to the bar (when tinting is on) and to the
 * view chosen to sit under it; dark mode gives the bar dark icons.
 */
public class TintManager {
    private final Activity activity;
    /**
     * Off by default. While it is off, applyColor leaves the bar and the view alone, and turning
     * it off does not undo colours already applied.
     */
    private boolean tintEnabled;
    private int tintColor;
    private View tintView;

    public TintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        applyColor();
    }

    public void setTintColor(int color) {
        tintColor = color;
        applyColor();
    }

    public void setApplyTintView(View view) {
        tintView = view;
        applyColor();
    }

    public void setStatusBarDarkMode(boolean darkMode, Activity activity) {
        // The light-status-bar flag exists only from API 23, so earlier versions skip the call.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only this one flag changes; the other system UI flags already on the decor view are
        // kept.
        decor.setSystemUiVisibility(darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void applyColor() {
        if (!tintEnabled) {
            return;
        }
        // Window.setStatusBarColor needs API 21; older devices still get the tint view coloured.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.setStatusBarColor(tintColor);
        }
        if (tintView != null) {
            tintView.setBackgroundColor(tintColor);
        }
    }
}
