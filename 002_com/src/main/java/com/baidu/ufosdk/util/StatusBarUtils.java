/*
 * Controls the appearance of the status bar, navigation bar and support action bar across API
 * levels. setStatusBarStyle and applyWindowStyle first colour the status bar through
 * setStatusBarColor, then call applyStatusBarStyle. That method composes systemUiVisibility flags
 * and adds reflective dark-icon settings for some ROM types reported by RomUtils. Below API 19 it
 * falls back to the fullscreen window flag and action bar show or hide. The class holds no fields;
 * every method acts only on the Window, Activity, Context or colour passed in.
 */
package com.baidu.ufosdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * 获取颜色的亮度(0-255)
     */
    public static int getBrightness(int color) {
        // Weighs red, green and blue by the standard luma factors 0.299, 0.587 and 0.114, then
        // truncates. Each OR mask only sets bits outside the byte that is then extracted. Pure red
        // 0xFFFF0000 gives 76 and black gives 0.
        return (int) (
                0.299 * ((color | 0xFF00FFFF) >> 16 & 0xFF) +
                        0.587 * ((color | 0xFFFF00FF) >> 8 & 0xFF) +
                        0.114 * ((color | 0xFFFFFF00) & 0xFF)
        );
    }

    /**
     * 对特定sdk版本作出申明
     */
    public static int applyStatusBarFlags(Window window, boolean switchFlag, int systemUiVisibility) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Only API 21 and 22 touch the light navigation bar bit; on other levels
        // systemUiVisibility comes back unchanged.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            if (switchFlag) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        return systemUiVisibility;
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        else if (context instanceof ContextThemeWrapper) {
            // Unwraps theme wrappers one base context at a time until an AppCompatActivity is
            // found; any other context type, such as an application context, gives null.
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * 隐藏系统导航栏
     */
    @SuppressWarnings("ResourceType")
    public static void hideSystemUi(Activity act) {
        // API 19 and up adds immersive mode, so the navigation bar stays hidden until the user
        // swipes it back; older levels only hide it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            act.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        } else {
            int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            act.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    public static void setSystemUiFlags(Activity act, int flags) {
        act.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 设置状态栏颜色，Sdk 23及以上有效
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void applyWindowStyle(Context context, Window window) {
        // Does nothing below API 23, where the light status bar flag used by the dark-mode path is
        // not available.
        if (Build.VERSION.SDK_INT < 23 || context == null || window == null) {
            return ;
        }

        // A transparent status bar is set first, then dark mode with inverted icons and no overlay
        // is applied.
        setStatusBarColor(window, 0x00000000);
        applyStatusBarStyle(window, true/*darkStatusBarMode*/, true/*invertColor*/, false/*overlay*/);
    }

    /**
     * @param mode true：show bars；false: hide bars；
     */
    public static void setStatusBarMode(Context context, boolean mode)
    {
        if (mode)
        {
            StatusBarUtils.showActionBar(context, true, true);
            if (context instanceof Activity) {
                // Showing clears every system UI flag by passing 0, undoing what hideSystemUi set.
                StatusBarUtils.setSystemUiFlags((Activity)context, 0);
            }
        } else {
            StatusBarUtils.hideActionBar(context, true, true);
            if (context instanceof Activity) {
                StatusBarUtils.hideSystemUi((Activity)context);
            }
        }
    }

    public static void hideActionBar(Context context, boolean hideStatusBar, boolean hideActionBar) {
        // The support action bar is hidden without animation when the context resolves to an
        // AppCompatActivity that has one.
        if (hideStatusBar) {
            AppCompatActivity appCompatActivity = getAppCompatActivity(context);
            if (appCompatActivity != null) {
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setShowHideAnimationEnabled(false);
                    actionBar.hide();
                }
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Any colour with alpha 0 is reduced to fully transparent, so 0x00FF0000 becomes
            // 0x00000000.
            boolean transColor = (color & 0xff000000) == 0;
            if (transColor) {
                color = 0x00000000;
            } else {
                // ~color is 0 only for opaque white 0xFFFFFFFF.
                if (~color == 0) {
                    if (!supportsDarkStatusBar()) {
                        // White status bar without dark icon support: use light grey instead
                        color = 0xFFCECECE;
                    }
                }
            }
            window.setStatusBarColor(color);
        } else {
            // Below API 21 the colour itself is never applied; only its alpha chooses between a
            // translucent and an opaque status bar.
            if ((color & 0xff000000) == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static void setStatusBarStyle(Window window,
                                         boolean applyParent,
                                         int color,
                                         boolean overlay) {
        setStatusBarColor(window, color);
        // Icons are inverted when brightness is above 127.5. White inverts, while pure red at 76
        // gives 152 and keeps light icons.
        boolean invertColor = getBrightness(color) * 2 > 255;
        applyStatusBarStyle(window, applyParent, invertColor, overlay);
    }

    /**
     * @param window 当前窗口
     * @param darkStatusBarMode 是否为暗状态模式：即状态栏景为暗色，状态栏中的文字颜色为白色。
     * @param invertColor 是否需要将状态栏中的文字颜色反转，如图标、显示的文字
     * @param overlay 状态栏是否占用ContentView的位置。
     */
    public static void applyStatusBarStyle(Window window,
                                           boolean darkStatusBarMode,
                                           boolean invertColor,
                                           boolean overlay) {
        Context context = window.getContext();
        if (Build.VERSION.SDK_INT >= 19) {
            // 状态栏的显示参数
            int visibility = 0;
            if(darkStatusBarMode) {
                // 暗状态模式(Dark mode for status bar)
                if (overlay) {
                    // 覆盖模式：布局延伸到状态栏和导航栏下面，并隐藏导航栏
                    visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    // Without overlay the window fullscreen flag is cleared, so the status bar
                    // stays visible while content still lays out behind it.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                if (invertColor) {
                    // Setting the light status bar flag draws dark icons for a light background;
                    // clearing it restores light icons.
                    visibility = visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    visibility = visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                // RomUtils.getRomType() is queried again for each comparison. ROM types 2 and 7
                // get a reflective dark-icon switch, and type 6 gets the navigation bar handling
                // from applyStatusBarFlags.
                if (RomUtils.getRomType() == 2) {
                    StatusBarUtils.setMiuiDarkStatusBar(window, invertColor);
                }
                else if (RomUtils.getRomType() == 7) {
                    StatusBarUtils.setMeizuDarkStatusBar(window, invertColor);
                }
                else if (RomUtils.getRomType() == 6) {
                    visibility |= StatusBarUtils.applyStatusBarFlags(window, invertColor, visibility);
                }
            }
            else {
                // Outside dark mode the status bar itself is hidden through
                // SYSTEM_UI_FLAG_FULLSCREEN, and overlay also hides the navigation bar.
                visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                if (overlay){
                    visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        } else {
            // 小于Sdk 19的版本
            if (overlay) {
                // Before API 19 only the window fullscreen flag and the action bar show or hide
                // through setStatusBarMode are available.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            StatusBarUtils.setStatusBarMode(context, darkStatusBarMode);
        }
    }

    public static boolean supportsDarkStatusBar() {
        // && binds tighter than ||, so this is false only for ROM types 5 and 3 below API 23.
        return RomUtils.getRomType() != 5 &&
                RomUtils.getRomType() != 3 ||
                Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    private static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The constant is read from a LayoutParams class looked up by name. setExtraFlags
                // takes a value and a mask, so dark passes the flag as both, and light passes 0
                // with the flag as mask to clear it.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Any reflective failure is swallowed and leaves the result false.
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }

    public static void showActionBar(Context context, boolean showStatusBar, boolean showActionBar) {
        // Mirror of hideActionBar: shows the support action bar without animation.
        if (showStatusBar) {
            AppCompatActivity appCompatActivity = getAppCompatActivity(context);
            if (appCompatActivity != null) {
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setShowHideAnimationEnabled(false);
                    actionBar.show();
                }
            }
        }
    }

    private static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark-icon bit comes from a static field and is set or cleared in a second
                // int field of the window attributes, which setAttributes then writes back; any
                // exception leaves the result false.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }
}
