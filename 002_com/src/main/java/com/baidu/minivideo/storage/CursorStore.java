/*
 * Reads and writes a single string, the feed's down cursor, in the "feed_cursor" preferences of
 * the application from BaseApplication.get().
 */
package com.baidu.minivideo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Keeps the feed's paging cursor (the server's "downCursor") in the app's preferences, so the next
 * page continues where the last one ended.
 */
public class CursorStore {
    private static final String KEY_DOWN_CURSOR = "down_cursor";

    private static SharedPreferences prefs() {
        return BaseApplication.get().getSharedPreferences("feed_cursor", Context.MODE_PRIVATE);
    }

    public static String getDownCursor() {
        // Returns "" when nothing has been stored yet, such as before the first page has loaded.
        return prefs().getString(KEY_DOWN_CURSOR, "");
    }

    public static void setDownCursor(String cursor) {
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // next getDownCursor() call already sees it.
        prefs().edit().putString(KEY_DOWN_CURSOR, cursor).apply();
    }
}
