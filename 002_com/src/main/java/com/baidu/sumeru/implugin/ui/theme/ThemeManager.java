/*
 * Holds the theme mode in a static volatile field that starts as DAY, and maps resource ids to
 * their night forms by a name lookup at call time.
 */
package com.baidu.sumeru.implugin.ui.theme;

import android.content.Context;
import android.content.res.Resources;

/**
 * The IM plug-in's day and night themes. A resource has its night form under the same name with
 * "_night" appended; where there is none, the day resource serves both.
 */
public class ThemeManager {

    public enum ThemeMode {
        DAY, NIGHT
    }

    private static volatile ThemeMode sThemeMode = ThemeMode.DAY;

    public static void setThemeMode(ThemeMode mode) {
        sThemeMode = mode;
    }

    public static ThemeMode getThemeMode() {
        return sThemeMode;
    }

    /**
     * Returns the id of resId's form for the current theme.
     */
    public static int getCurrentThemeRes(Context context, int resId) {
        // Day mode returns the id untouched and skips the lookup.
        if (sThemeMode != ThemeMode.NIGHT) {
            return resId;
        }
        Resources res = context.getResources();
        // For example, drawable "bg" is looked up as drawable "bg_night" in the app's package.
        // getIdentifier returns 0 when none exists, and resId is then returned.
        int night = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                res.getResourceTypeName(resId), context.getPackageName());
        return night != 0 ? night : resId;
    }
}
