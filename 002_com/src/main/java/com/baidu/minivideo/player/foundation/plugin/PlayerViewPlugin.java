/*
 * Two calls switch the plugin's view between gone and visible; implementations own the view
 * itself.
 */
package com.baidu.minivideo.player.foundation.plugin;

/**
 * A view the player shows or hides with its state (such as a loading bar while it buffers).
 */
public interface PlayerViewPlugin {
    void setViewGone();

    void setViewVisible();
}
