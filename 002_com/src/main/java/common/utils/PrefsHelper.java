/*
 * Thin static forwards: each method passes its three arguments unchanged to the matching
 * WithDefault method inherited from SharedPrefsHelper and returns its result.
 */
package common.utils;

/**
 * SharedPrefsHelper under the name that some callers use, with the defaults as a third argument.
 */
public class PrefsHelper extends SharedPrefsHelper {
    public static int getInt(String preferenceId, String key, int defaultValue) {
        return getIntWithDefault(preferenceId, key, defaultValue);
    }

    public static boolean getBoolean(String preferenceId, String key, boolean defaultValue) {
        return getBooleanWithDefault(preferenceId, key, defaultValue);
    }
}
