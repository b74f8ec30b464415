/*
 * Commits an editor with apply, which writes to disk asynchronously and reports no result.
 */
package com.baidu.hao123.framework.utils;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor in the background.
 */
public class EditorUtils {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
