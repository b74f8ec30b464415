/*
 * Works around a fixed orientation on translucent pages. releaseFixedOrientation clears the
 * orientation held in the activity's own info record and returns the old value. fixedOrientation
 * requests that value again. The two are used as a pair around super.onCreate, with the returned
 * int passed straight back.
 */
package com.baidu.certification.script;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation on a translucent page in onCreate. The pages release
 * it before super.onCreate and fix it again after.
 */
public final class OrientationUtils {
    /** Returned when nothing was released. */
    public static final int NOT_RELEASED = -100;

    private OrientationUtils() {
    }

    public static int releaseFixedOrientation(Activity activity) {
        // Only API 26 with a translucent window is touched; everywhere else the sentinel comes
        // back and nothing changes.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent(activity)) {
            return NOT_RELEASED;
        }
        try {
            // Reads the private mActivityInfo field of Activity by reflection; if it is missing or
            // cannot be read, the catch returns the sentinel.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            int orientation = info.screenOrientation;
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return orientation;
        } catch (Exception e) {
            return NOT_RELEASED;
        }
    }

    public static void fixedOrientation(Activity activity, int orientation) {
        // Nothing to restore when nothing was released, or when the page had no fixed orientation
        // to begin with.
        if (orientation == NOT_RELEASED || orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Exception e) {
            // still refused: the page keeps the free orientation
        }
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            // A TypedArray must be recycled after reading; finally does it even when reading
            // throws.
            a.recycle();
        }
    }
}
