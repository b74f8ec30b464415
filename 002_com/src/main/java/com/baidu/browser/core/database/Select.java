/*
 * Builds a SELECT query step by step. The public setters store the table's model class, columns,
 * WHERE text and args, GROUP BY, HAVING, ORDER BY, LIMIT and DISTINCT in fields, and the query
 * methods pass this builder to the BdDbManager singleton. The package-private *OnDb methods take a
 * SQLiteDatabase and get the table name from the model class through the manager. They run
 * SQLiteDatabase.query with the stored parts, then either turn the rows into models with
 * BdDbUtils.processCursor or read a count(*) value. from must be set before any run, because every
 * run looks up the table from mModule.
 */
package com.baidu.browser.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.database.utils.BdDbUtils;

import java.util.List;

public class Select extends SqliteCmd {

    /**
     * 查询字段
     */
    private String[] mColumns = null;
    /**
     * WHERE字句
     */
    private String mWhere;
    /**
     * 可被替换之值
     */
    private String[] mWhereArgs;
    /**
     * GROUP BY的语法句法
     */
    private String mGroupBy;
    /**
     * 设定条件
     */
    private String mHaving;
    /**
     * 设定查询结果的排列方式
     */
    private String mOrderBy;
    /**
     * 设定查询结果的限制数
     */
    private String mLimit;
    /**
     * 去除重复的行
     */
    private boolean mDistinct = false;

    /**
     * 构造函数
     */
    public Select() {
    }

    /**
     * Columns are kept as given; SQLiteDatabase.query treats a null column array as all columns,
     * which is what the no-argument constructor leaves. Count queries ignore this list and use
     * count(*).
     */
    public Select(String... fields) {
        mColumns = fields;
    }

    /**
     * 
     * @param module 数据模型类
     * @return {@link Select} obj
     */
    public Select from(Class<? extends BdDbDataModel> module) {
        // mModule is inherited from SqliteCmd and is the only source of the table name, so a query
        // without from finds no table and exits early.
        mModule = module;
        return this;
    }

    /**
     * 去除重复的行
     * 
     * @return {@link Select} obj
     */
    public Select distinct() {
        mDistinct = true;
        return this;
    }

    /**
     * 设置WHERE字句
     * 
     * @param condition {@link Condition}
     * @return {@link Select} obj
     */
    public Select where(Condition condition) {
        // A null condition is ignored and leaves any WHERE text and args set earlier unchanged.
        if (condition == null) {
            return this;
        }
        mWhere = condition.toWhereCondition();
        // The args are copied in order into a new array of the same size, so they line up with the
        // ? placeholders in mWhere.
        mWhereArgs = new String[condition.getArgs().size()];
        condition.getArgs().copyInto(mWhereArgs);
        return this;
    }

    /**
     * 设置GROUP BY的语法句法
     * 
     * @param groupBy 如：name
     * @return {@link Select} obj
     */
    public Select groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    /**
     * 设定条件
     * 
     * @param having 如：age > ?
     * @return {@link Select} obj
     */
    public Select having(String having) {
        mHaving = having;
        return this;
    }

    /**
     * 设定查询结果的排列方式
     * 
     * @param orderBy 如：age DESC
     * @return {@link Select} obj
     */
    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * 设定查询结果的限制数
     * 
     * @param limit int数
     * @return {@link Select} obj;[NOTE]:limit <=0,无效
     */
    public Select limit(int limit) {
        // A non-positive limit does not clear one set earlier: limit(10) then limit(0) still
        // queries with LIMIT 10.
        if (limit > 0) {
            return limit(String.valueOf(limit));
        }
        return this;
    }

    /**
     * 设定查询结果的限制数
     * 
     * @param limit 字符串数
     * @return {@link Select} obj
     */
    public Select limit(String limit) {
        // The string goes to SQLiteDatabase.query unchecked as the LIMIT clause; null means no
        // LIMIT clause.
        mLimit = limit;
        return this;
    }

    /**
     * 查询满足条件的所有记录
     * 
     * @return List<T> 传回的结果集合
     */
    public <T extends BdDbDataModel> List<T> query() {
        // The BdDbManager singleton receives this builder, with every stored clause, and the model
        // class.
        return BdDbManager.getInstance().<T>doQuery(
                this, mModule);
    }

    /**
     * 异步query方法
     *
     * @param callBack 回调{@link BdDbQueryCallBack}
     */
    public void asyncQuery(BdDbQueryCallBack callBack) {
        // Results come back through the callback instead of a return value; the manager gets the
        // callback, the model class and this builder.
        BdDbManager.getInstance().doAsyncQuery(callBack, mModule, this);
    }

    /**
     * 查询满足条件的所有记录条数
     * 
     * @return 记录条数
     */
    public long queryCount() {
        // The count uses the same stored clauses as query, so LIMIT, GROUP BY and HAVING also
        // shape the number.
        return BdDbManager.getInstance().doQueryCount(this, mModule);
    }

    /**
     * 异步count方法
     *
     * @param callBack 回调{@link BdDbQueryCountCallBack}
     */
    public void queryAsyncCount(BdDbQueryCountCallBack callBack) {
        BdDbManager.getInstance().doAsyncQueryCount(callBack, mModule, this);
    }

    /**
     * 异步count方法
     *
     * @param db sqlite
     * @param callBack 回调{@link BdDbQueryCountCallBack}
     */
    void queryAsyncCountOnDb(SQLiteDatabase db, BdDbQueryCountCallBack callBack) {
        // -1 is reported when the query throws or the cursor has no rows.
        long ret = -1;
        Cursor c = null;
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        // With no table name the method returns before doOnPreTask, so the callback gets no call
        // at all.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            // 任务预处理操作
            if (callBack != null) {
                callBack.doOnPreTask();
            }
            // 执行操作
            String[] columns = new String[] {
                "count(*) AS count"
            };
            // count(*) replaces the stored column list, but WHERE, GROUP BY, HAVING, ORDER BY and
            // LIMIT still apply; with GROUP BY the cursor holds one count per group and only the
            // first row is read.
            c = db.query(mDistinct, tableName, columns, mWhere, mWhereArgs,
                    mGroupBy, mHaving, mOrderBy, mLimit);
            // 取得结果集合
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    ret = c.getLong(0);
                }
                c.close();
            }
        } catch (Exception e) {
            Log.d("Select", "::queryAsyncCountOnDb:" + e);
            // 任务失败，发送失败通知
            if (callBack != null) {
                callBack.doOnTaskFailed(e);
            }
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 通知结果（失败时为-1）
        if (callBack != null) {
            callBack.doOnTaskSucceed(ret);
        }
    }

    /**
     * 查询满足条件的所有记录条数
     * 
     * @return 记录条数，失败时为-1
     */
    long queryCountOnDb(SQLiteDatabase db) {
        // Runs the same count query as queryAsyncCountOnDb but returns the value; exceptions are
        // logged and leave -1.
        int ret = -1;
        Cursor c = null;
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        // An empty table name returns -1, the same value as a failed query.
        if (TextUtils.isEmpty(tableName)) {
            return ret;
        }
        try {
            // 执行操作
            String[] columns = new String[] {
                "count(*) AS count"
            };
            c = db.query(mDistinct, tableName, columns, mWhere, mWhereArgs,
                    mGroupBy, mHaving, mOrderBy, mLimit);
            // 取得结果集合
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    ret = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            Log.d("Select", "::queryCountOnDb:" + e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 查询满足条件的所有记录
     * 
     * @return List<T> 传回的结果集合
     */
    <T extends BdDbDataModel> List<T> queryOnDb(SQLiteDatabase db) {
        Cursor c = null;
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        // Callers get null, not an empty list, both when the model has no table and when the query
        // or row conversion throws.
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            // 执行操作
            c = db.query(mDistinct, tableName, mColumns, mWhere, mWhereArgs,
                    mGroupBy, mHaving, mOrderBy, mLimit);
            // 取得结果集合
            List<T> resultList = BdDbUtils.processCursor(mModule, c);
            return resultList;
        } catch (Exception e) {
            Log.d("Select", "::queryOnDb:" + e);
            return null;
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行查询操作
     * 
     * @param db sqlite
     * @param callBack 回调{@link BdDbQueryCallBack}
     */
    <T extends BdDbDataModel> void asyncQueryOnDb(SQLiteDatabase db, BdDbQueryCallBack callBack) {
        Cursor c = null;
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        // As in the count variant, a missing table name returns quietly, with no doOnPreTask and
        // no result callback.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            // 任务预处理操作
            if (callBack != null) {
                callBack.doOnPreTask();
            }
            // 执行操作
            c = db.query(mDistinct, tableName, mColumns, mWhere, mWhereArgs,
                    mGroupBy, mHaving, mOrderBy, mLimit);
            // 取得结果集合
            List<T> resultList = BdDbUtils.processCursor(mModule, c);
            // 任务成功，发送更新通知
            if (callBack != null) {
                // Success is reported inside the try, so a failure in query or in conversion leads
                // only to doOnTaskFailed, and the cursor is closed after either callback returns.
                callBack.doOnTaskSucceed(resultList);
            }
        } catch (Exception e) {
            Log.d("Select", "::asyncQueryOnDb:" + e);
            // 任务失败，发送失败通知
            if (callBack != null) {
                callBack.doOnTaskFailed(e);
            }
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void excute(BdDbCallBack cb) {

    }

    @Override
    public void toSql() {

    }
}
