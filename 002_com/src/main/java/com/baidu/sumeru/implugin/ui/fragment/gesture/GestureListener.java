/*
 * Set on GestureManager and called by onGesture from BaseActivity.onPause.
 */
package com.baidu.sumeru.implugin.ui.fragment.gesture;

/**
 * Told when the user leaves the screen that showed it (so a popup closes).
 */
public interface GestureListener {
    void onGestureListener();
}
