/*
 * Base of database commands tied to one model class; BdDbManager.excuteSql runs excuteOnDb with
 * the writable database.
 */
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.core.database.callback.BdDbCallBack;

/** A command on the table of one data model class (mModule), run by BdDbManager. */
public abstract class SqliteCmd {
    protected Class<? extends BdDbDataModel> mModule;

    public abstract void excute(BdDbCallBack cb);

    public abstract void toSql();

    /** Runs a write command on the database and gives the count it changed; queries have their own calls. */
    long excuteOnDb(SQLiteDatabase db) {
        // Default for commands that don't override it: reports zero rows changed.
        return 0;
    }
}
