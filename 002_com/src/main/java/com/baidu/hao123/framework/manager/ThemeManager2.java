/*
 * Holds the current theme name, read once from preferences under the key "apptheme" when the
 * lazily created shared instance is built, and "default" when none is stored. Nothing here changes
 * it afterwards, so a later preference change is not seen by this instance.
 */
package com.baidu.hao123.framework.manager;

import com.baidu.hao123.framework.utils.PreferenceUtils;

public class ThemeManager2 {
    private static final byte[] LOCK = new byte[0];
    private static ThemeManager2 sInstance = null;

    public static final ThemeManager2 getInstance() {
        synchronized (LOCK) {
            if (null == sInstance) {
                sInstance = new ThemeManager2();
            }
            return sInstance;
        }
    }

    private final String mKey = "apptheme";

    private String mTheme = "default";

    public String getTheme() {
        return mTheme;
    }

    private ThemeManager2() {
        loadTheme();
    }

    private void loadTheme() {
        mTheme = PreferenceUtils.getString(mKey, "default");
    }
}
