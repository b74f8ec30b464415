/*
 * Gives subclasses a content provider that starts at once and answers every data call with
 * nothing, leaving only the authority suffix to supply.
 */
package com.baidu.helios.bridge.multiprocess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider that lets another process of the app reach helios; its authority is the package name
 * plus the subclass's suffix. It offers no table: rows are neither kept nor served.
 */
public abstract class BaseIPCProvider extends ContentProvider {

    public abstract String getIpcSuffix();

    @Override
    public boolean onCreate() {
        // True reports a successful start; there is nothing to open.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query yields a null cursor and every insert a null uri, while delete and update
        // report 0 rows changed, whatever the uri.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
