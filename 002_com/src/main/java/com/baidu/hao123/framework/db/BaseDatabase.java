/*
 * Lazily opens a database defined by a subclass through one SQLiteOpenHelper. Create and upgrade
 * go to the abstract hooks. A downgrade drops and then recreates the tables, which throws away the
 * stored data. getDatabase is synchronized so the helper is built only once.
 */
package com.baidu.hao123.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An app database file (getDbName, getDbVersion): opened on first use; created by
 * onCreateTables, and on a version change onUpgradeTables runs (a downgrade drops and creates the
 * tables again).
 */
public abstract class BaseDatabase {
    private final Context mContext;
    private SQLiteOpenHelper mHelper;

    protected BaseDatabase(Context context) {
        mContext = context.getApplicationContext();
    }

    protected abstract void onCreateTables(SQLiteDatabase db);

    protected abstract void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void onDropTables(SQLiteDatabase db);

    protected abstract String getDbName();

    protected abstract int getDbVersion();

    protected void dropTable(SQLiteDatabase db, String table) {
        // Quotes the name and doubles any quote inside it, so a name with spaces or quotes still
        // forms one identifier.
        db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
    }

    protected synchronized SQLiteDatabase getDatabase() {
        if (mHelper == null) {
            // getDbName and getDbVersion are read once, when the helper is made; later changes to
            // what they return have no effect on this instance.
            mHelper = new SQLiteOpenHelper(mContext, getDbName(), null, getDbVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onCreateTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onUpgradeTables(db, oldVersion, newVersion);
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Drop before create so that onCreateTables starts with no tables.
                    onDropTables(db);
                    onCreateTables(db);
                }
            };
        }
        // Opening may run onCreate, onUpgrade or onDowngrade on the calling thread before it
        // returns.
        return mHelper.getWritableDatabase();
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The returned cursor belongs to the caller, who must close it.
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
