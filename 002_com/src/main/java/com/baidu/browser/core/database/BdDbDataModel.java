/*
 * Defines the row contract the database layer relies on: a model turns itself into column values
 * and fills itself from the cursor's current row.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.Cursor;

/** A row of a table: written from toContentValues, read back through fromCursor (one row each). */
public abstract class BdDbDataModel {
    public abstract ContentValues toContentValues();

    public abstract void fromCursor(Cursor cursor);
}
