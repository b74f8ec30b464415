/*
 * Stores package-management records in SQLite by reflection. Each table is named after a model
 * class and gets an autoincrement _id plus one column per public instance field: String fields
 * become TEXT and all others INTEGER. values turns an entity into a row, and read turns cursor
 * rows back into new entities, so each model class needs a no-argument constructor. insert and
 * update stamp the PMSEntity time fields on the way in. App info is kept at one row per appId by
 * deleting before inserting, and multi-record saves run in one transaction.
 */
package com.baidu.swan.pms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.pms.model.PMSAppConfig;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSDiffRecord;
import com.baidu.swan.pms.model.PMSDownloadRecords;
import com.baidu.swan.pms.model.PMSEntity;
import com.baidu.swan.pms.model.PMSFile;
import com.baidu.swan.pms.model.PMSPackage;
import com.baidu.swan.pms.model.PMSPackageInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The package database in SQLite (databases/swan_pms.db, in the runtime's app context). Each model
 * class has a table of its own name whose columns are the model's public fields.
 */
class PMSDatabaseImpl extends PMSDatabase {
    private static final String DB_NAME = "swan_pms.db";
    /**
     * Each class listed here becomes a table in onCreate; the schema is built once, at database
     * version 1.
     */
    private static final Class<?>[] TABLES = {PMSPackage.class, PMSFile.class, PMSDiffRecord.class,
            PMSDownloadRecords.class, PMSAppInfo.class, PMSPackageInfo.class, PMSAppConfig.class};

    private final SQLiteOpenHelper mHelper;

    PMSDatabaseImpl() {
        Context context = AppRuntime.getAppContext();
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> table : TABLES) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.getSimpleName())
                            .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                    // The column type is chosen from the field's class alone, so boolean, int and
                    // long fields all become INTEGER.
                    for (Field f : columns(table)) {
                        sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // getFields returns public fields, inherited ones included, so every table also carries
        // the PMSEntity columns.
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                fields.add(f);
            }
        }
        return fields;
    }

    private static ContentValues values(PMSEntity entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                Object v = f.get(entity);
                // Booleans are stored as 1 or 0. Other values go in as their string form and
                // SQLite converts them by column affinity, e.g. a long 42 is written as "42" into
                // an INTEGER column.
                if (v instanceof Boolean) {
                    cv.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    cv.put(f.getName(), v == null ? null : v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static <T extends PMSEntity> List<T> read(Class<T> cls, Cursor c) {
        List<T> rows = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                // Each row needs a no-argument constructor; if one is missing, the error ends as
                // an IllegalStateException.
                T row = cls.getDeclaredConstructor().newInstance();
                for (Field f : columns(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    // A column that is absent or NULL leaves the field at the value the
                    // constructor gave it.
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    // Only String, long, int and boolean fields are read back; fields of any other
                    // type keep their default.
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(row, c.getString(i));
                    } else if (t == long.class) {
                        f.setLong(row, c.getLong(i));
                    } else if (t == int.class) {
                        f.setInt(row, c.getInt(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(row, c.getInt(i) != 0);
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed here on every path, so callers of read must not use it
            // afterwards.
            c.close();
        }
        return rows;
    }

    private <T extends PMSEntity> List<T> query(Class<T> cls, String where, String... args) {
        // A null where reads the whole table; no ordering is requested, so rows come back in
        // whatever order SQLite returns them.
        return read(cls, mHelper.getReadableDatabase().query(cls.getSimpleName(), null, where, args, null, null, null));
    }

    private <T extends PMSEntity> T first(Class<T> cls, String where, String... args) {
        List<T> rows = query(cls, where, args);
        // When several rows match, the first one the cursor returns is used; no match gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private boolean insert(SQLiteDatabase db, PMSEntity entity) {
        // createTime is kept when the caller set it and set to now when it is 0; updateTime is
        // always set to now.
        if (entity.createTime == 0) {
            entity.createTime = System.currentTimeMillis();
        }
        entity.updateTime = System.currentTimeMillis();
        // db.insert returns -1 on failure, which is reported here as false.
        return db.insert(entity.getClass().getSimpleName(), null, values(entity)) != -1;
    }

    private boolean update(PMSEntity entity, String where, String... args) {
        entity.updateTime = System.currentTimeMillis();
        // True only when at least one row matched.
        return mHelper.getWritableDatabase().update(entity.getClass().getSimpleName(), values(entity), where, args) > 0;
    }

    /** Writes an app's info over the one kept for its app id, or adds it. */
    private boolean putAppInfo(SQLiteDatabase db, PMSAppInfo appInfo) {
        // Deleting first keeps one row per appId, so a later insert replaces the old row rather
        // than duplicating it.
        db.delete("PMSAppInfo", "appId=?", new String[] {appInfo.appId});
        return insert(db, appInfo);
    }

    @Override
    public boolean hasPackage(String packageMd5, int category) {
        // The category is bound as a string, because query arguments are all strings.
        return first(PMSPackage.class, "md5=? AND category=?", packageMd5, String.valueOf(category)) != null;
    }

    @NonNull
    @Override
    public List<PMSFile> queryPackageFiles(@NonNull String packageMd5, int category) {
        return query(PMSFile.class, "packageMd5=? AND category=?", packageMd5, String.valueOf(category));
    }

    @Override
    public boolean updatePackageState(String appId, String maxPkgVersion, String otherPkgVersions) {
        // Sets only the two version columns and leaves updateTime as it was; the result is false
        // when no row has this appId.
        ContentValues cv = new ContentValues();
        cv.put("maxPkgVersion", maxPkgVersion);
        cv.put("otherPkgVersions", otherPkgVersions);
        return mHelper.getWritableDatabase().update("PMSAppInfo", cv, "appId=?", new String[] {appId}) > 0;
    }

    @Override
    public boolean savePackage(PMSPackage packageModel, PMSAppInfo appInfo) {
        return savePackageWithFiles(packageModel, null, null, null, appInfo);
    }

    @Override
    public boolean savePackageWithFiles(PMSPackage packageModel, List<PMSFile> fileList, PMSDiffRecord diffRecordModel,
                                        PMSDownloadRecords downloadRecords, PMSAppInfo appInfo) {
        // All records go in one transaction, and setTransactionSuccessful runs only when every
        // write succeeded. One failed insert therefore rolls all of them back, the delete in
        // putAppInfo included.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null part counts as success and is skipped. Because &= keeps going after a
            // failure, later inserts still run before the rollback.
            boolean ok = packageModel == null || insert(db, packageModel);
            if (fileList != null) {
                for (PMSFile file : fileList) {
                    ok &= insert(db, file);
                }
            }
            ok &= diffRecordModel == null || insert(db, diffRecordModel);
            ok &= downloadRecords == null || insert(db, downloadRecords);
            ok &= appInfo == null || putAppInfo(db, appInfo);
            if (ok) {
                db.setTransactionSuccessful();
            }
            return ok;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Map<String, PMSPackage> getPackageMap() {
        // Keyed by md5; when rows share an md5, the last one read wins.
        Map<String, PMSPackage> map = new LinkedHashMap<>();
        for (PMSPackage p : query(PMSPackage.class, null)) {
            map.put(p.md5, p);
        }
        return map;
    }

    @Override
    public Map<String, PMSAppInfo> getAppInfoMap() {
        // Keyed by appId; as a HashMap, its iteration order follows no row order.
        Map<String, PMSAppInfo> map = new HashMap<>();
        for (PMSAppInfo a : query(PMSAppInfo.class, null)) {
            map.put(a.appId, a);
        }
        return map;
    }

    @Override
    public <T extends PMSEntity> boolean deleteEntity(Class<T> cls, String where) {
        // The where string is used as given, with no arguments; a null where deletes every row of
        // the table.
        return mHelper.getWritableDatabase().delete(cls.getSimpleName(), where, null) > 0;
    }

    @Override
    public <T extends PMSEntity> T findEntity(Class<T> cls, String where) {
        return first(cls, where);
    }

    @Override
    public <T extends PMSEntity> boolean saveEntity(T entity) {
        // A null entity gives false without touching the database.
        return entity != null && insert(mHelper.getWritableDatabase(), entity);
    }

    @Override
    public void updateAppStatus(String appid, String appStatus) {
        ContentValues cv = new ContentValues();
        cv.put("appStatus", appStatus);
        // The number of rows changed is not reported; an unknown appid changes nothing.
        mHelper.getWritableDatabase().update("PMSAppInfo", cv, "appId=?", new String[] {appid});
    }

    @Override
    public PMSPackageInfo queryPackageInfo(String appKey, String where) {
        // An empty or null where looks up by appKey only; otherwise the extra condition is ANDed
        // in, inside parentheses.
        return TextUtils.isEmpty(where) ? first(PMSPackageInfo.class, "appKey=?", appKey)
                : first(PMSPackageInfo.class, "appKey=? AND (" + where + ")", appKey);
    }

    @Override
    public boolean insertPackageInfo(PMSPackageInfo packageInfo) {
        return insert(mHelper.getWritableDatabase(), packageInfo);
    }

    @Override
    public boolean updatePackageInfo(PMSPackageInfo packageInfo) {
        // Matches by appKey, so every row with this key is overwritten.
        return update(packageInfo, "appKey=?", packageInfo.appKey);
    }

    @Override
    public boolean insertAppInfo(PMSAppInfo appInfo) {
        return putAppInfo(mHelper.getWritableDatabase(), appInfo);
    }

    @Override
    public boolean updateAppInfo(PMSAppInfo appInfo) {
        return update(appInfo, "appId=?", appInfo.appId);
    }

    @Override
    public PMSAppConfig queryAppConfig(String appId) {
        return first(PMSAppConfig.class, "appId=?", appId);
    }

    @Override
    public PMSAppInfo getAppInfo(String appId) {
        return first(PMSAppInfo.class, "appId=?", appId);
    }

    @Override
    public boolean deleteAppInfo(String appId) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String[] args = {appId};
        // Only the PMSAppInfo row count decides the result; config and package rows are removed
        // either way.
        int rows = db.delete("PMSAppInfo", "appId=?", args);
        db.delete("PMSAppConfig", "appId=?", args);
        removeAppPackages(appId);
        return rows > 0;
    }

    @Override
    public int getLatestVersion(@NonNull String appId) {
        int latest = -1;
        // Starts at -1, so an app with no packages gives -1.
        for (PMSPackage p : query(PMSPackage.class, "bundleId=?", appId)) {
            latest = Math.max(latest, (int) p.versionCode);
        }
        return latest;
    }

    @Override
    public void removeAppPackages(String appId) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Files are found through each package's md5 before the packages themselves are deleted,
        // since the md5 values can no longer be looked up once the PMSPackage rows are gone.
        for (PMSPackage p : query(PMSPackage.class, "bundleId=?", appId)) {
            db.delete("PMSFile", "packageMd5=?", new String[] {p.md5});
        }
        db.delete("PMSPackage", "bundleId=?", new String[] {appId});
    }
}
