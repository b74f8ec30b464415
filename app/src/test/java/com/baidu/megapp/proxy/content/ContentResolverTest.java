/*
 * Registers two providers in Robolectric: the host's ContentProviderProxy under the app package
 * plus ".aps.proxy", and a sample NotesProvider under "demo.notes". It then inserts and queries
 * through the plug-in ContentResolver built for "demo.plugin". NotesProvider keeps the last insert
 * URI in a static field and answers queries with the URI's path. That lets the test see that the
 * whole URI, query string included, reached the provider, and that the path survived.
 */
package com.baidu.megapp.proxy.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.baidu.megapp.proxy.provider.ContentProviderProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plug-in's resolver sends its URIs through the host's proxy provider, which hands
 * them back to the provider of the original URI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentResolverTest {

    /**
     * A minimal provider: only insert and query do anything; getType, delete and update return
     * null or 0.
     */
    public static class NotesProvider extends ContentProvider {
        /**
         * Static, so the test can read it without a provider instance; the value carries over
         * between tests in the same class loader.
         */
        static Uri lastInsert;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single row in a single "path" column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"path"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            lastInsert = uri;
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pluginUrisReachTheirProviderThroughTheProxy() {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the host's providers when the app starts; the proxy learns the host there.
        Robolectric.setupContentProvider(ContentProviderProxy.class, app.getPackageName() + ".aps.proxy");
        Robolectric.setupContentProvider(NotesProvider.class, "demo.notes");
        // Wraps the platform resolver of the app, with "demo.plugin" as the plug-in's package.
        ContentResolver resolver = new ContentResolver(app, app.getContentResolver(), "demo.plugin");

        Uri uri = Uri.parse("content://demo.notes/items/7?x=1");
        resolver.insert(uri, new ContentValues());
        // Uri equality covers the whole string, so "?x=1" must reach the provider too.
        assertEquals(uri, NotesProvider.lastInsert);
        // try-with-resources closes the cursor when the block ends.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            c.moveToFirst();
            // getPath leaves out the query, giving "/items/7".
            assertEquals("/items/7", c.getString(0));
        }
    }
}
