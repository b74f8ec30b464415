/*
 * Writes rows to a model class's table by update-or-insert. One input is stored (a list of models,
 * one model, or raw ContentValues), by() builds a WHERE clause of field=? terms, and excute passes
 * the command to the BdDbManager singleton. excuteOnDb gets the table name and turns each row into
 * ContentValues. It fills the WHERE args from that row's values for the by fields, and calls
 * insert when the update changes nothing. Progress and results go to the callback saved by excute,
 * and the sum of update counts is returned.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.Iterator;
import java.util.List;

/**
 * For each row, updates where the "by" fields match the row's own values and inserts the row when
 * nothing was updated (always, without "by" fields); only updated counts are returned.
 */
public class UpdateInSert extends SqliteCmd {

    /**
     * Only one input is written per run: the list is checked first, then the single entity, then
     * the raw ContentValues, so once a list is set the other two are not used.
     */
    private List<BdDbDataModel> mEntities = null;
    private ContentValues mContentValues = null;
    private BdDbDataModel mEntity = null;
    /**
     * Names of the match columns, also used as ContentValues keys to read each row's own match
     * values.
     */
    private String[] mFields;
    /**
     * WHERE字句
     */
    private String mWhere;
    /**
     * 可被替换之值
     */
    private String[] mWhereArgs;

    /**
     * 任务回调
     */
    private BdDbCallBack mCallback;

    /**
     * 构造函数
     */
    public UpdateInSert(Class<? extends BdDbDataModel> module) {
        mModule = module;
    }

    /**
     * 将一个集合数据集更新或插入到对应的表中
     * 
     * @param entities 需保存的数据
     * @return {@link UpdateInSert} obj
     */
    public UpdateInSert set(List<BdDbDataModel> entities) {
        mEntities = entities;
        return this;
    }

    /**
     * 将一个数据集更新或插入到对应的表中
     * 
     * @param values 需保存数据
     * @return {@link UpdateInSert} obj
     */
    public UpdateInSert set(ContentValues values) {
        mContentValues = values;
        return this;
    }

    /**
     * 将一个数据集更新或插入到对应的表中
     * 
     * @param entity 需保存的数据
     * @return {@link UpdateInSert} obj
     */
    public UpdateInSert set(BdDbDataModel entity) {
        mEntity = entity;
        return this;
    }

    /**
     * 按字段数组更新 by age,name,age和name为过滤项
     * 
     * @param fields 过滤字段数组
     * @return {@link UpdateInSert} obj
     */
    public UpdateInSert by(String[] fields) {
        // A null array is ignored and keeps any earlier fields and WHERE text.
        if (fields == null) {
            return this;
        }
        mFields = fields;
        generateWhere();
        return this;
    }

    /**
     * 生成条件语句
     */
    private void generateWhere() {
        // 将检索字段组成条件语句
        StringBuilder sb = new StringBuilder();
        if (mFields != null) {
            for (int i = 0; i < mFields.length; i++) {
                // Example: fields {age, name} give "age=? AND name=?"; the names go into the SQL
                // exactly as typed.
                sb.append(mFields[i] + "=?");
                if (i < (mFields.length - 1)) {
                    sb.append(" AND ");
                }
            }
        }
        // With no "by" fields this stays empty; excuteOnDb then inserts each row and updates none.
        mWhere = sb.toString();
    }

    /**
     * 生成条件参数
     */
    private void generateArgs(ContentValues cv) {
        // 取得检索字段对应的值作为条件参数
        if (mFields != null) {
            mWhereArgs = new String[mFields.length];
            for (int i = 0; i < mFields.length; i++) {
                // The args array is rebuilt for every row, so each row is matched on its own
                // values.
                String value = cv.getAsString(mFields[i]);
                mWhereArgs[i] = value;
            }
        }
    }

    @Override
    public void excute(BdDbCallBack cb) {
        // excuteOnDb reports only through mCallback, so the callback is saved before the command
        // goes to the manager.
        mCallback = cb;
        BdDbManager.getInstance().excuteSql(this, mModule);
    }

    @Override
    long excuteOnDb(SQLiteDatabase db) {
        // Only rows changed by update add to ret. Example: three entities, where the first updates
        // 2 rows and the other two are inserted, return 2.
        int ret = 0;
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        // With no table name the method returns 0 before doPreTask, so no callback fires.
        if (TextUtils.isEmpty(tableName)) {
            return ret;
        }
        try {
            // 任务预处理操作
            if (mCallback != null) {
                mCallback.doPreTask();
            }

            // 执行操作
            if (mEntities != null) {
                Iterator<BdDbDataModel> iterator = mEntities.iterator();
                while (iterator.hasNext()) {
                    BdDbDataModel entity = iterator.next();
                    ContentValues cv = entity.toContentValues();
                    // Each row has its own try, so a failing row triggers doOnTaskFailed and the
                    // loop goes on with the next entity.
                    try {
                        generateArgs(cv);
                        // An empty WHERE skips the update. update returns 0 when no row matches,
                        // and both cases fall through to insert.
                        int upCount = TextUtils.isEmpty(mWhere) ? 0
                                : db.update(tableName, cv, mWhere, mWhereArgs);
                        if (upCount <= 0) {
                            // 没有条件符合则直接插入
                            db.insert(tableName, null, cv);
                        } else {
                            // 取得更新件数
                            ret += upCount;
                        }
                    } catch (Exception e) {
                        Log.d("Insert", "::excuteOnDb:" + e);
                        // 任务失败，发送失败通知
                        if (mCallback != null) {
                            mCallback.doOnTaskFailed(e);
                        }
                    }
                }
            } else if (mEntity != null) {
                try {
                    // Same update-then-insert step as for one element of the list.
                    ContentValues cv = mEntity.toContentValues();
                    generateArgs(cv);
                    int upCount = TextUtils.isEmpty(mWhere) ? 0
                            : db.update(tableName, cv, mWhere, mWhereArgs);
                    if (upCount <= 0) {
                        // 没有条件符合则直接插入
                        db.insert(tableName, null, cv);
                    } else {
                        ret += upCount;
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    // 任务失败，发送失败通知
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            } else if (mContentValues != null) {
                try {
                    // The caller's ContentValues object is used directly, for both the update and
                    // the insert.
                    ContentValues cv = mContentValues;
                    generateArgs(cv);
                    int upCount = TextUtils.isEmpty(mWhere) ? 0
                            : db.update(tableName, cv, mWhere, mWhereArgs);
                    if (upCount <= 0) {
                        // 没有条件符合则直接插入
                        db.insert(tableName, null, cv);
                    } else {

                        ret += upCount;
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    // 任务失败，发送失败通知
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }
            // 任务成功，发送更新通知
            if (mCallback != null) {
                // Reached after the chosen branch finishes, even when some rows called
                // doOnTaskFailed; ret then holds only the updates that succeeded.
                mCallback.doOnTaskSucceed(ret);
            }
        } catch (Exception e) {
            // Only errors outside the per-row try blocks arrive here. Examples are doPreTask, or
            // entity.toContentValues in the list loop, which runs before that row's try and so
            // ends the loop.
            Log.d("Update", "::excuteOnDb:" + e);

            // 任务失败，发送失败通知
            if (mCallback != null) {
                mCallback.doOnTaskFailed(e);
            }
        }

        return ret;
    }

    @Override
    public void toSql() {

    }
}
