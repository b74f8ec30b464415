/*
 * Gives static, exception-tolerant access to named preference files for strings, booleans, ints
 * and longs. Each getter looks up the named file through PreferenceUtils.getCustomPreference and
 * returns the stored value or the default. Each setter edits that file and passes the editor to
 * commitEditor. Exceptions are printed and not rethrown, so a reader cannot tell a failed read
 * from a missing key.
 */
package common.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.baidu.hao123.framework.utils.EditorUtils;
import com.baidu.searchbox.util.PreferenceUtils;

/**
 * The lint check for editors that are never committed is silenced because edits are finished in
 * commitEditor.
 */
@SuppressLint("CommitPrefEdits")
public class SharedPrefsHelper {
    private static SharedPreferences mPreference;
    private static String mCustomPreferenceId;
    private static SharedPreferences mCustomPreference;

    public static void putString(String preferenceId, String key, String value) {
        try {
            // The write is only queued in the editor here; it takes effect through commitEditor.
            SharedPreferences.Editor editor = PreferenceUtils.getCustomPreference(preferenceId).edit().putString(key, value);
            commitEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String preferenceId, String key) {
        // Without a default, a missing key or a failed read returns null.
        return getStringWithDefault(preferenceId, key, null);
    }

    public static String getStringWithDefault(String preferenceId, String key, String defaultValue) {
        try {
            return PreferenceUtils.getCustomPreference(preferenceId).getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read falls back to the caller's default, so getStringWithDefault(id, k,
            // "x") gives "x" if the file cannot be opened.
            return defaultValue;
        }
    }

    public static void putBoolean(String preferenceId, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = PreferenceUtils.getCustomPreference(preferenceId).edit().putBoolean(key, value);
            commitEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(String preferenceId, String key) {
        // A missing key or failed read gives false, indistinguishable from a stored false.
        return getBooleanWithDefault(preferenceId, key, false);
    }

    public static boolean getBooleanWithDefault(String preferenceId, String key, boolean defaultValue) {
        try {
            return PreferenceUtils.getCustomPreference(preferenceId).getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void putInt(String preferenceId, String key, int value) {
        try {
            SharedPreferences.Editor editor = PreferenceUtils.getCustomPreference(preferenceId).edit().putInt(key, value);
            commitEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(String preferenceId, String key) {
        // Missing or unreadable ints read as 0, the same as a stored 0.
        return getIntWithDefault(preferenceId, key, 0);
    }

    public static int getIntWithDefault(String preferenceId, String key, int defaultValue) {
        try {
            return PreferenceUtils.getCustomPreference(preferenceId).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void putLong(String preferenceId, String key, long value) {
        try {
            SharedPreferences.Editor editor = PreferenceUtils.getCustomPreference(preferenceId).edit().putLong(key, value);
            commitEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(String preferenceId, String key) {
        // Same as getInt: 0 for a missing key or a failed read.
        return getLongWithDefault(preferenceId, key, 0);
    }

    public static long getLongWithDefault(String preferenceId, String key, long defaultValue) {
        try {
            return PreferenceUtils.getCustomPreference(preferenceId).getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * A null editor is ignored; a non-null one is handed to EditorUtils.apply.
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        // Every setter goes through here, so the way writes are saved is chosen in one place.
        EditorUtils.apply(editor);
    }

}
