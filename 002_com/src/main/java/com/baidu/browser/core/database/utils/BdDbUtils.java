/*
 * Maps each cursor row to a fresh model instance through reflection; the model's fromCursor reads
 * the columns.
 */
package com.baidu.browser.core.database.utils;

import android.database.Cursor;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.ArrayList;
import java.util.List;

/** Turns query results into data models. */
public final class BdDbUtils {
    private BdDbUtils() {
    }

    /** One model (made with the model's no-argument constructor) a row of the cursor, in order. */
    @SuppressWarnings("unchecked")
    public static <T extends BdDbDataModel> List<T> processCursor(Class<? extends BdDbDataModel> module, Cursor cursor)
            throws ReflectiveOperationException {
        List<T> result = new ArrayList<>();
        // A null cursor gives an empty list, never null.
        if (cursor == null) {
            return result;
        }
        // moveToNext starts from the cursor's current position, so rows before it are skipped. The
        // cursor is left past the last row and is not closed here.
        while (cursor.moveToNext()) {
            // Needs a no-argument constructor that can be called. If it fails, a
            // ReflectiveOperationException ends the loop and no partial list is returned.
            T model = (T) module.getDeclaredConstructor().newInstance();
            model.fromCursor(cursor);
            result.add(model);
        }
        return result;
    }
}
