package common.statusbar;

/**
 * Marks a screen that draws under a transparent status bar.
 */
public interface ImmersiveStatusBar {
}
