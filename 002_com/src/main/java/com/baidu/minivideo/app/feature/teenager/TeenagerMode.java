/*
 * Reads teenager mode's on-state and lock flag from one private preferences file, which
 * TeenagerManager also writes.
 */
package com.baidu.minivideo.app.feature.teenager;

import android.content.Context;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Whether teenager (youth) mode is on: the youth mode state kept on this device, 1 meaning on.
 */
public class TeenagerMode {
    static final String PREFS_NAME = "teenager_mode";
    static final String KEY_STATE = "youth_mode_state";

    /**
     * A missing state reads as 0, and any value but 1 counts as off; with no application context
     * the answer is false.
     */
    public static boolean isEnabled() {
        Context context = BaseApplication.get();
        return context != null
                && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_STATE, 0) == 1;
    }

    static final String KEY_LOCKED = "youth_locked";

    /** Whether the lock page holds the app (set by TeenagerManager.showLockPage). */
    public static boolean isLocked() {
        Context context = BaseApplication.get();
        // Reads false until showLockPage has stored the flag, and also whenever there is no
        // application context.
        return context != null
                && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LOCKED, false);
    }
}
