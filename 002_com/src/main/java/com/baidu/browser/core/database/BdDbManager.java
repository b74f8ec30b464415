/*
 * Holds one process-wide database and the map from model class to table name. init must run first.
 * Every later call goes through db(), which throws until init has run. Synchronous queries, counts
 * and write commands run on the caller's thread. The two asynchronous calls are queued on a single
 * worker thread, so they run one at a time in the order they were submitted. The SQL work itself
 * is done by Select and SqliteCmd on the database handed to them.
 */
package com.baidu.browser.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The browser core's database (databases/bdbrowser.db): each data model class is registered with
 * its table (created when missing); commands run here, asynchronous ones in order on one worker.
 */
public final class BdDbManager {
    private static final String DB_NAME = "bdbrowser.db";
    private static final BdDbManager INSTANCE = new BdDbManager();

    /**
     * ConcurrentHashMap lets registrations and lookups come from different threads; registering
     * the same class again replaces its table name.
     */
    private final Map<Class<?>, String> mTables = new ConcurrentHashMap<>();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private SQLiteOpenHelper mHelper;

    public static BdDbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and idempotent: only the first call creates the helper, and later contexts are
     * ignored. The helper holds the application context rather than the caller's. onCreate and
     * onUpgrade do nothing because tables are made by registerTable at version 1.
     */
    public synchronized void init(Context context) {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** Maps the model class to its table; columnsSql is the column list of CREATE TABLE. */
    public void registerTable(Class<? extends BdDbDataModel> module, String tableName, String columnsSql) {
        // IF NOT EXISTS makes registration repeatable, but an existing table keeps its old columns
        // even when columnsSql has changed.
        db().execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columnsSql + ")");
        // The mapping is stored only after the statement ran, so a CREATE that throws leaves the
        // class unregistered.
        mTables.put(module, tableName);
    }

    public String getTableName(Class<? extends BdDbDataModel> module) {
        // A null module gives null before any map lookup, since ConcurrentHashMap rejects null
        // keys.
        return module == null ? null : mTables.get(module);
    }

    private SQLiteDatabase db() {
        if (mHelper == null) {
            throw new IllegalStateException("BdDbManager.init was not called");
        }
        // getWritableDatabase opens the file on first use and may create it; it throws if the file
        // cannot be opened.
        return mHelper.getWritableDatabase();
    }

    <T extends BdDbDataModel> List<T> doQuery(Select select, Class<? extends BdDbDataModel> module) {
        return select.queryOnDb(db());
    }

    void doAsyncQuery(final BdDbQueryCallBack callBack, Class<? extends BdDbDataModel> module, final Select select) {
        // db() is called inside the task on the worker, so an uninitialized manager throws there
        // and not in the caller.
        mWorker.execute(() -> select.asyncQueryOnDb(db(), callBack));
    }

    long doQueryCount(Select select, Class<? extends BdDbDataModel> module) {
        return select.queryCountOnDb(db());
    }

    void doAsyncQueryCount(final BdDbQueryCountCallBack callBack, Class<? extends BdDbDataModel> module, final Select select) {
        // Same queueing as doAsyncQuery: counts share the one worker with queries, so a count
        // waits behind queries submitted earlier.
        mWorker.execute(() -> select.queryAsyncCountOnDb(db(), callBack));
    }

    long excuteSql(SqliteCmd cmd, Class<? extends BdDbDataModel> module) {
        // Returns whatever the command's excuteOnDb reports; for the base SqliteCmd that is 0.
        return cmd.excuteOnDb(db());
    }
}
