/*
 * Checks the preference helpers. SharedPrefsHelper keeps values per named file and key and gives
 * defaults for absent keys, and TnConfigPrefs keeps one string. ActivityExtStore must reload its
 * value from storage after its singleton is dropped through reflection.
 */
package common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.hao123.framework.BaseApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrefsTest {
    /** Values are kept per preference file and key; absent keys give the defaults. */
    @Test
    public void namedStoresKeepValues() {
        SharedPrefsHelper.putInt("p", "k", 3);
        SharedPrefsHelper.putBoolean("p", "b", true);

        assertEquals(3, SharedPrefsHelper.getInt("p", "k"));
        // The same key in file "other" was never set, so the int default 0 comes back.
        assertEquals(0, SharedPrefsHelper.getInt("other", "k"));
        assertEquals(true, SharedPrefsHelper.getBoolean("p", "b"));
        // A missing string key yields null, not an empty string.
        assertNull(SharedPrefsHelper.getString("p", "missing"));

        TnConfigPrefs.setTnConfigValue("tn1");
        assertEquals("tn1", TnConfigPrefs.getTnConfigValue());
    }

    /** The activity ext is read back from storage after a restart drops the memory copy. */
    @Test
    public void activityExtSurvivesRestart() throws Exception {
        ActivityExtStore.getInstance().setActivityExt("ext-1");
        // Clearing the private static instance acts as a restart. The next getInstance builds a
        // new store, which can only know "ext-1" from storage.
        Field instance = ActivityExtStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        assertEquals("ext-1", ActivityExtStore.getInstance().getActivityExt());
        // Cleared again so that later tests in this sandbox do not start with the cached store.
        instance.set(null, null);
    }
}
