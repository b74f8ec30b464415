package com.baidu.browser.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.browser.core.database.BdDbDataModel;
import com.baidu.browser.core.database.BdDbManager;
import com.baidu.browser.core.database.Condition;
import com.baidu.browser.core.database.Select;
import com.baidu.browser.core.database.UpdateInSert;
import com.baidu.browser.core.permission.BdPermissionsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Update-or-insert by a key keeps one row a key, and without a key inserts each row; select reads
 * it back; permission checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserHelpersTest {

    public static class Entry extends BdDbDataModel {
        String key;
        String value;

        public Entry() {
        }

        Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put("k", key);
            cv.put("v", value);
            return cv;
        }

        @Override
        public void fromCursor(Cursor cursor) {
            key = cursor.getString(cursor.getColumnIndexOrThrow("k"));
            value = cursor.getString(cursor.getColumnIndexOrThrow("v"));
        }
    }

    @Test
    public void sameKeyTwiceKeepsOneRow() {
        BdDbManager.getInstance().init(RuntimeEnvironment.getApplication());
        BdDbManager.getInstance().registerTable(Entry.class, "entry", "k TEXT, v TEXT");
        new UpdateInSert(Entry.class).set(new Entry("a", "1")).by(new String[] {"k"}).excute(null);
        new UpdateInSert(Entry.class).set(new Entry("a", "2")).by(new String[] {"k"}).excute(null);
        new UpdateInSert(Entry.class).set(new Entry("b", "3")).by(new String[] {"k"}).excute(null);

        assertEquals(2, new Select().from(Entry.class).queryCount());
        List<Entry> rows = new Select("k", "v").from(Entry.class).where(new Condition("k", "=", "a")).query();
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).value);
    }

    @Test
    public void withoutByEachRowIsInserted() {
        BdDbManager.getInstance().init(RuntimeEnvironment.getApplication());
        BdDbManager.getInstance().registerTable(Entry.class, "plain", "k TEXT, v TEXT");
        new UpdateInSert(Entry.class).set(Arrays.<BdDbDataModel>asList(new Entry("a", "1"), new Entry("b", "2")))
                .excute(null);

        assertEquals(2, new Select().from(Entry.class).queryCount());
    }

    @Test
    public void cameraCheckFollowsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(BdPermissionsUtil.checkCamera(app));
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertTrue(BdPermissionsUtil.checkCamera(app));
        assertFalse(BdPermissionsUtil.checkCamera(null));
    }
}
