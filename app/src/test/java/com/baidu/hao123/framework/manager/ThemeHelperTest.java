/*
 * Checks theme resource lookup and screen width under BaseApplication. The night test stores the
 * theme preference and resets ThemeManager2's cached instance so the new value is read. It
 * restores the default theme in a finally block, so a failed assertion cannot leave night active
 * for later assertions or tests.
 */
package com.baidu.hao123.framework.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.utils.PreferenceUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ThemeHelperTest {
    /** Drops the theme that ThemeManager2 read, as a restart would. */
    private static void restartTheme() throws Exception {
        // sInstance is static, so set is given a null target; the next theme lookup then has no
        // cached manager to reuse.
        Field instance = ThemeManager2.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** With the stored theme "night", night_NAME stands for NAME; the default theme keeps NAME. */
    @Test
    public void nightThemeUsesNightResource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("apptheme", "night");
        restartTheme();
        try {
            // night_app_theme_color exists, so asking for app_theme_color returns the night
            // colour.
            assertEquals(app.getColor(R.color.night_app_theme_color), ThemeHelper.getThemeColor(R.color.app_theme_color));
            // no night_ resource: the default one
            assertEquals(app.getColor(R.color.toast_background), ThemeHelper.getThemeColor(R.color.toast_background));
        } finally {
            PreferenceUtils.putString("apptheme", "default");
            restartTheme();
        }
        // After the reset, the default theme maps app_theme_color to its own value.
        assertEquals(app.getColor(R.color.app_theme_color), ThemeHelper.getThemeColor(R.color.app_theme_color));
    }

    /** The screen width is the display's. */
    @Test
    public void screenWidth() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, ScreenMetrics.getInstance().getScreenWidth());
    }
}
