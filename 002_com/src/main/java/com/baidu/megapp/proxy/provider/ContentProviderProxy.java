/*
 * Serves each call by forwarding it to the host context's own resolver, with the URI rebuilt by
 * UriUtils, and returns the target provider's answer unchanged.
 */
package com.baidu.megapp.proxy.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.megapp.util.ContextUtil;

/**
 * The host provider behind the proxy authorities: each call's proxy URI is turned back into the
 * plug-in's original URI and handed to the provider that serves it.
 */
public class ContentProviderProxy extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Providers start with the host, so the framework learns the host's context here.
        ContextUtil.setContext(getContext());
        // Returning true marks the provider as loaded successfully.
        return true;
    }

    private Uri original(Uri uri) {
        // A URI that UriUtils cannot parse throws IllegalArgumentException. The exception reaches
        // the caller of the proxy operation instead of becoming a null result.
        UriUtils.ParsedUri parsed = UriUtils.toOriginalUri(uri);
        if (parsed == null) {
            throw new IllegalArgumentException("not a proxy uri: " + uri);
        }
        return parsed.uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor comes straight from the target provider; the proxy neither copies nor wraps
        // it.
        return getContext().getContentResolver().query(original(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return getContext().getContentResolver().getType(original(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI is whatever the target provider gives back; it is not turned back into
        // a proxy URI.
        return getContext().getContentResolver().insert(original(uri), values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getContext().getContentResolver().delete(original(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getContext().getContentResolver().update(original(uri), values, selection, selectionArgs);
    }
}
