package com.baidu.minivideo.util;

import com.baidu.minivideo.app.feature.teenager.TeenagerMode;

import common.utils.SharedPrefsHelper;

/**
 * Teenager mode as the detail page shows it: whether it is open, and the title its pages carry
 * (from the configuration that opened it, bdmv_prefs_config "teenager_title").
 */
public class TeenagerUtils {

    public static boolean isTeenagerOpen() {
        return TeenagerMode.isEnabled();
    }

    public static String getTeenagerTitle() {
        return SharedPrefsHelper.getString("bdmv_prefs_config", "teenager_title");
    }
}
