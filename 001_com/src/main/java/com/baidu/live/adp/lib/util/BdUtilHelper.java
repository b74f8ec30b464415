/*
 * Static helpers that read the screen through a context's resources and reach the toast and input
 * method services. Null contexts are tolerated only by the keyboard and toast helpers.
 */
package com.baidu.live.adp.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Screen sizes, unit conversion, toasts and the soft keyboard.
 */
public class BdUtilHelper {

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDimens(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Width and height come from the current display metrics, so they swap when the orientation
     * changes.
     */
    public static int getEquipmentWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getEquipmentHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Once the window is laid out, the visible frame's top is the status bar height. Before
        // that it is 0, so the system dimen is used, and 0 when that dimen does not exist.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftKeyPad(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, String text) {
        // Null or empty text shows nothing.
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int textId) {
        if (context != null) {
            // The id is resolved first, so an empty string resource also shows nothing.
            showToast(context, context.getString(textId));
        }
    }
}
