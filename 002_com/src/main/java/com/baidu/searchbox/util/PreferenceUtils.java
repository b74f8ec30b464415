package com.baidu.searchbox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.utils.AppContext;

/**
 * Named preference files of the app.
 */
public class PreferenceUtils {
    public static SharedPreferences getCustomPreference(String preferenceId) {
        return AppContext.get().getSharedPreferences(preferenceId, Context.MODE_PRIVATE);
    }
}
