/*
 * Content provider whose query, when the selection argument is exactly "p", hands work to the
 * TaskDispatcher that builds an intent holding "t"="p", the sort-order argument as "c" and the
 * calling package as "source", then passes it to IntentSender2. It never returns data: query
 * always yields null and the insert, delete, update and getType overrides do nothing.
 */
package com.baidu.techain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.baidu.techain.i.ErrorReporter;
import com.baidu.techain.i.TaskDispatcher;

public class THProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        TraceLog.trace();
        // Returns false, which tells the platform the provider did not load successfully.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        TraceLog.trace();
        try {
            if ("p".equals(selection)) {
                String sou = "";
                // getCallingPackage exists only from API 19, so older devices report an empty
                // source.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sou = getCallingPackage();
                }
                // Final copies let the anonymous Runnable capture the source and context.
                final String source = sou;
                final Context context = getContext();
                TaskDispatcher.getInstance(context).execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            new StringBuilder().append(sortOrder);
                            TraceLog.trace();
                            Intent intent2 = new Intent();
                            intent2.putExtra("t", "p");
                            intent2.putExtra("c", sortOrder);
                            // getCallingPackage can return null, so "source" is normalised to an
                            // empty string.
                            if (source == null) {
                                intent2.putExtra("source", "");
                            } else {
                                intent2.putExtra("source", source);
                            }
                            new StringBuilder("THPR sou====").append(source);
                            TraceLog.trace();
                            IntentSender2.send(context, intent2);
                        } catch (Throwable e) {
                            ErrorReporter.report();
                        }
                    }

                });
            }
        } catch (Throwable e) {
            ErrorReporter.report();
        }
        // Callers always get null whether or not work was queued.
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
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
