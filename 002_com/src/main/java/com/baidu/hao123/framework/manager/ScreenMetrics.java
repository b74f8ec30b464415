/*
 * Caches screen width and height, density and status bar height for the application context, all
 * read once when the lazily created shared instance is built. The status bar height first comes by
 * reflection from the platform's internal dimension resource. If that fails it stays 0, and
 * getStatusBarHeight then measures it from the top page's visible window frame, found through
 * ActivityStack. Width, height and density are not read again after construction.
 */
package com.baidu.hao123.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.hao123.framework.BaseApplication;

import java.lang.reflect.Field;

public class ScreenMetrics {
    private static final byte[] LOCK = new byte[0];
    private static ScreenMetrics sInstance = null;

    // 屏宽
    private int mScreenWidth;
    // 屏高
    private int mScreenHeight;

    private double density;

    private int densityDpi;

    /**
     * In pixels; a value of 0 or less means it is not known yet.
     */
    private float statusBarHeight;

    private Context mContext = null;

    public static final ScreenMetrics getInstance() {
        synchronized (LOCK) {
            if (null == sInstance) {
                sInstance = new ScreenMetrics(BaseApplication.getContext());
            }
            return sInstance;
        }
    }

    private ScreenMetrics(Context context) {
        mContext = context;
        initialize();
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public float getStatusBarHeight() {
        // Retried on every call while the value is 0 or less: if there is no top page, or it is
        // not an Activity, 0 is returned and the next call tries again.
        if (statusBarHeight <= 0) {
            ThemedPage topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null && topActivity instanceof Activity) {
                Activity activity = (Activity) topActivity;
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The top of the visible display frame is where the window content starts below
                // the status bar; a top of 0 leaves the value unknown, so later calls measure
                // again.
                statusBarHeight = rect.top;
            }
        }
        return statusBarHeight;
    }

    private void initialize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        this.density = dm.density;
        this.densityDpi = dm.densityDpi;

        loadStatusBarHeight();
    }

    private void loadStatusBarHeight() {
        try {
            // Reads the resource id held in the internal R$dimen field, then turns it into a pixel
            // size; any exception is printed and leaves the height at 0 for the fallback.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // field.get returns a boxed value, so it goes through toString and parseInt to get the
            // int id.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = BaseApplication.getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
