/*
 * Process-wide singleton that reads a single text value by key from the cache database's t_value
 * table.
 */
package com.baidu.minivideo.cache;

import android.content.Context;
import android.database.Cursor;

public class KeyValueStore {
    private static final byte[] lock = new byte[0];
    private static KeyValueStore instance = null;

    public static final KeyValueStore getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new KeyValueStore();
            }
            return instance;
        }
    }

    private KeyValueStore() {
    }

    /**
     * Returns the value column of the row whose key matches, or null when no row matches or the
     * query throws; exceptions are printed, not rethrown, and the cursor is closed in every case.
     */
    public String queryValue(Context context, String key) {
        String value = null;
        Cursor cursor = null;
        try {
            String selection = "key=?";
            // String.valueOf turns a null key into the text "null".
            cursor = CacheDatabase.getInstance().query("t_value", null, selection, new String[]{String.valueOf(key)}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
}
