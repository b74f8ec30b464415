/*
 * Stores one draft name per draft folder in a private preferences file, under a key made of the
 * prefix plus the folder path.
 */
package com.baidu.minivideo.plugin.capture.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.utils.AppContext;

/** The capture drafts: each draft folder's latest draft name, in the "ugc_capture" preferences. */
public class UgcSharedPreferences {
    private static final String NAME = "ugc_capture";
    private static final String KEY_DRAFT = "capture_draft_";

    /** The latest draft of the folder, or "" when none. */
    public static String getCaptureDraft(String draftPath) {
        return prefs().getString(KEY_DRAFT + draftPath, "");
    }

    public static void setCaptureDraft(String draftName, String draftPath) {
        // apply updates the in-memory copy at once, so a read right after sees the new name, while
        // the disk write may still be pending.
        prefs().edit().putString(KEY_DRAFT + draftPath, draftName).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
