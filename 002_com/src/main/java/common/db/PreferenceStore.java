/*
 * A thin wrapper over one SharedPreferences file. get builds a new wrapper on every call, but all
 * wrappers read the same file.
 */
package common.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store (the "app_store" preferences).
 */
public class PreferenceStore {
    private final SharedPreferences mPrefs;

    private PreferenceStore(Context context) {
        // Using the application context means the wrapper never holds an Activity.
        mPrefs = context.getApplicationContext().getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore get(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply returns before the disk write, and getString sees the new value at once.
        mPrefs.edit().putString(key, value).apply();
    }
}
