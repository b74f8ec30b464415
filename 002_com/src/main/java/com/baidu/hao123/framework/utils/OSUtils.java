/*
 * Compares the running SDK level against JELLY_BEAN, API level 16.
 */
package com.baidu.hao123.framework.utils;

import android.os.Build;

/**
 * System version checks.
 */
public class OSUtils {
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
