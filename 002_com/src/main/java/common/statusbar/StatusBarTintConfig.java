/*
 * Gives the same two answers as StatusBarTint, with the colour under a getter name.
 */
package common.statusbar;

/**
 * A screen whose status bar takes the given colour and icon mode.
 */
public interface StatusBarTintConfig {
    int getTintColorId();

    boolean isStatusBarDarkMode();
}
