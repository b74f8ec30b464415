/*
 * Stores plug-in records in one SQLite table keyed by package and type, turning each Plugin to
 * JSON and back through reflection over its public non-static fields. All public methods share the
 * instance lock. The compound ones (updatePluginType, updatePluginCommonValue) call the simple
 * ones with refreshCache false and clear the cache once at the end. Reads always go to the
 * database; only PluginCache keeps results.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in records: per package at most one row of each type (1 installed, 2 downloaded,
 * 3 update offered), each row holding the plug-in's fields as JSON. With refreshCache the
 * package's PluginCache is dropped, so its next read sees the change.
 */
public class PluginControl {

    private static final String DB_NAME = "aps_plugin.db";
    private static final String TABLE = "plugins";
    private static final String COLUMN_PACKAGE = "package_name";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_DATA = "data";
    /**
     * Matches one row; the primary key allows no more.
     */
    private static final String WHERE_PACKAGE_TYPE = COLUMN_PACKAGE + "=? AND " + COLUMN_TYPE + "=?";

    /** The values that describe the package itself, the same in every record of it. */
    private static final String[] COMMON_VALUES = {"name", "description", "accessable", "iconUrl",
            "removable", "signature", "behavior", "visible", "installTip", "invokeMethods",
            "dependence", "maxCache", "realtimeUpload", "disable", "force", "cmdList"};

    private static PluginControl sInstance;

    private final SQLiteOpenHelper mHelper;

    public static synchronized PluginControl getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to whatever context the
            // first caller passed.
            sInstance = new PluginControl(context.getApplicationContext());
        }
        return sInstance;
    }

    private PluginControl(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key is what makes addPlugin's CONFLICT_REPLACE swap out an
                // existing row of the same package and type instead of adding a second.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_PACKAGE + " TEXT NOT NULL, "
                        + COLUMN_TYPE + " INTEGER NOT NULL, " + COLUMN_DATA + " TEXT, PRIMARY KEY ("
                        + COLUMN_PACKAGE + ", " + COLUMN_TYPE + "))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Adds the record of the plug-in's type, replacing one already there. */
    public synchronized void addPlugin(Plugin plugin, boolean refreshCache) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, plugin.getPackageName());
        values.put(COLUMN_TYPE, plugin.type);
        values.put(COLUMN_DATA, toJson(plugin));
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        refresh(plugin.getPackageName(), refreshCache);
    }

    /** Rewrites the record of the plug-in's type, if there is one. */
    public synchronized void updatePlugin(Plugin plugin, boolean refreshCache) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA, toJson(plugin));
        // Touches zero rows when the package has no record of this type; nothing is added then.
        mHelper.getWritableDatabase().update(TABLE, values, WHERE_PACKAGE_TYPE,
                new String[]{plugin.getPackageName(), String.valueOf(plugin.type)});
        refresh(plugin.getPackageName(), refreshCache);
    }

    public synchronized void deletePluginByPackageNameAndType(String packageName, int type, boolean refreshCache) {
        mHelper.getWritableDatabase().delete(TABLE, WHERE_PACKAGE_TYPE,
                new String[]{packageName, String.valueOf(type)});
        refresh(packageName, refreshCache);
    }

    /** Turns the package's record of oldType into its record of newType. */
    public synchronized void updatePluginType(String packageName, int newType, int oldType, boolean refreshCache) {
        // Reads every record of the package first and moves only the one of oldType; a record
        // already of newType is replaced by addPlugin. Inner calls pass false, so the cache is
        // cleared once, below. Example: turning download (2) into installed (1) deletes row (P,2)
        // and writes row (P,1) with the same data.
        for (Plugin plugin : getPlugins(packageName)) {
            if (plugin.type == oldType) {
                // The delete uses oldType as its key; plugin.type is only changed after it.
                deletePluginByPackageNameAndType(packageName, oldType, false);
                plugin.type = newType;
                addPlugin(plugin, false);
            }
        }
        refresh(packageName, refreshCache);
    }

    /** Copies the plug-in's common values into every record of its package. */
    public synchronized void updatePluginCommonValue(Plugin plugin, boolean refreshCache) {
        try {
            for (Plugin record : getPlugins(plugin.getPackageName())) {
                for (String name : COMMON_VALUES) {
                    // getField throws for a name that is not a public field of Plugin, which the
                    // catch below turns into an IllegalStateException.
                    Field field = Plugin.class.getField(name);
                    // Copies each listed value by reflection from the source plug-in onto the
                    // stored record; fields not in COMMON_VALUES, such as type and version, stay
                    // as they are.
                    field.set(record, field.get(plugin));
                }
                // Each record is rewritten under its own type, so the installed, downloaded and
                // update rows all end up with the same common values.
                updatePlugin(record, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        refresh(plugin.getPackageName(), refreshCache);
    }

    /** The records of one package, or of all packages when packageName is null. */
    public synchronized List<Plugin> getPlugins(String packageName) {
        List<Plugin> plugins = new ArrayList<Plugin>();
        // A null package name means no selection, which returns every row of every package.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null,
                packageName == null ? null : COLUMN_PACKAGE + "=?",
                packageName == null ? null : new String[]{packageName}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Plugin plugin = fromJson(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PACKAGE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA)));
                // The type column is set after parsing, so it wins over any type stored inside the
                // JSON.
                plugin.type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE));
                plugins.add(plugin);
            }
        } finally {
            cursor.close();
        }
        return plugins;
    }

    private void refresh(String packageName, boolean refreshCache) {
        if (refreshCache) {
            PluginCache.getInstance(packageName).clear();
        }
    }

    private static String toJson(Plugin plugin) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : Plugin.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // With org.json a null value removes the key, so null fields are simply absent
                    // from the stored JSON.
                    json.put(field.getName(), field.get(plugin));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static Plugin fromJson(String packageName, String data) {
        Plugin plugin = new Plugin(packageName);
        try {
            JSONObject json = new JSONObject(data);
            for (Field field : Plugin.class.getFields()) {
                // Absent keys are skipped, so such fields keep what the Plugin constructor gave
                // them.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                // Primitive fields need the typed setters; every other field is read back as a
                // string.
                if (type == long.class) {
                    field.setLong(plugin, json.getLong(field.getName()));
                } else if (type == int.class) {
                    field.setInt(plugin, json.getInt(field.getName()));
                } else if (type == boolean.class) {
                    field.setBoolean(plugin, json.getBoolean(field.getName()));
                } else {
                    field.set(plugin, json.getString(field.getName()));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // A parse failure is only printed in debug mode; the plug-in is still returned, never
            // null, with whatever fields were set before the failure.
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return plugin;
    }
}
