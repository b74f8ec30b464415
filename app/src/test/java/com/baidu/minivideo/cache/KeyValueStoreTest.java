/*
 * Checks KeyValueStore.queryValue against the database.db file that holds its t_value table. A
 * lookup before any insert gives null. A row is then written straight through SQLiteDatabase and
 * read back by its key, while a different key still gives null.
 */
package com.baidu.minivideo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A value kept in the cache database's t_value is found by its key; a missing key gives null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueStoreTest {
    /**
     * Runs after every test so state left in testing.HostApp does not carry into the next one.
     */
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void queryValueReadsTheRowOfTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The direct insert below needs t_value to exist in database.db already; nothing in this
        // test creates it.
        assertNull(KeyValueStore.getInstance().queryValue(context, "k"));
        SQLiteDatabase db = context.openOrCreateDatabase("database.db", Context.MODE_PRIVATE, null);
        db.execSQL("INSERT INTO t_value (key, value) VALUES (?, ?)", new Object[]{"k", "v"});
        // The test's own handle is closed before the store reads the file again.
        db.close();

        assertEquals("v", KeyValueStore.getInstance().queryValue(context, "k"));
        // A key that has no row still gives null after the table has data.
        assertNull(KeyValueStore.getInstance().queryValue(context, "missing"));
    }
}
