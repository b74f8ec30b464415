package com.baidu.minivideo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.util.TypedValue;

/** dp to px conversions and a main-thread check. */
public class DensityUtils {

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp2px(context.getResources(), dp) + 0.5f);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
