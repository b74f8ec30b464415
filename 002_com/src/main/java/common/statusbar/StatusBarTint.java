/*
 * Despite its name, setTintColorId takes no argument and returns the colour id.
 */
package common.statusbar;

/**
 * A screen that names its status-bar colour and icon mode.
 */
public interface StatusBarTint {
    int setTintColorId();

    boolean isStatusBarDarkMode();
}
