/*
 * True on API level 23 and later, where Build.VERSION_CODES.M applies.
 */
package common.utils;

import android.os.Build;

/**
 * System version checks.
 */
public class DeviceBuildUtils {
    public static boolean hasMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
