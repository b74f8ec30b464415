/*
 * Singleton SQLite database for the cache package, built on BaseDatabase: it supplies the file
 * name and schema version, creates the value and index tables from CacheSchema, and drops both
 * tables by name.
 */
package com.baidu.minivideo.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.hao123.framework.db.BaseDatabase;
import com.baidu.minivideo.task.Application;

public class CacheDatabase extends BaseDatabase {
    private static final byte[] lock = new byte[0];
    private static CacheDatabase instance = null;

    /**
     * Lazily builds the single instance from the Application context under a static lock, so
     * concurrent first calls share one object.
     */
    public static CacheDatabase getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new CacheDatabase(Application.getInstance());
            }
            return instance;
        }
    }

    private CacheDatabase(Context context) {
        super(context);
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        db.execSQL(CacheSchema.createValueTableSql());
        db.execSQL(CacheSchema.createIndexTableSql());
    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void onDropTables(SQLiteDatabase db) {
        // These names must match the ones in CacheSchema's CREATE statements.
        String[] tables = new String[]{"t_value", "t_index"};
        for (String table : tables) {
            dropTable(db, table);
        }
    }

    @Override
    protected String getDbName() {
        return "database.db";
    }

    @Override
    protected int getDbVersion() {
        return 6;
    }
}
