/*
 * Maps a resource of the default theme to the current theme's version by name: an entry named e,
 * under theme name T, is looked up as T_e with the same resource type in the app package. The
 * theme name comes from ThemeManager2, and a null name or "default" skips the lookup.
 * getThemeResId returns an id, while getThemeDrawable and getThemeColor load the value; each falls
 * back to the original resource when the themed one is missing or the lookup throws. The view
 * setters apply these results, and two static builders are cleared and reused by every lookup.
 */
package com.baidu.hao123.framework.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.LogUtils;

public class ThemeHelper {
    /**
     * Taken from the application on first use, so these static methods need no context argument.
     */
    private static Context mContext;

    private static void initContext() {
        if (mContext == null) {
            mContext = BaseApplication.getContext();
        }
    }

    /**
     * Shared by all lookup methods; each lookup clears both builders before appending, so no text
     * carries over between calls.
     */
    private static StringBuilder resourceNameBuilder = new StringBuilder();
    private static StringBuilder resourceTypeBuilder = new StringBuilder();

    /**
     * 根据默认主题的资源ID, 获得当前主题的资源ID
     */
    public static int getThemeResId(int resId) {
        // Ids of 0 or less count as absent and return 0 without any lookup.
        if (resId <= 0) {
            return 0;
        }
        int result = resId;
        initContext();
        try {
            String theme = ThemeManager2.getInstance().getTheme();
            if (theme != null && !theme.equals("default")) {
                Resources res = mContext.getResources();
                resourceNameBuilder.delete(0, resourceNameBuilder.length());
                resourceTypeBuilder.delete(0, resourceTypeBuilder.length());
                // For example, with theme "night" and a drawable entry named "bg_title", the
                // builders hold "night_bg_title" and "drawable".
                resourceNameBuilder.append(theme).append("_").append(res.getResourceEntryName(resId));
                resourceTypeBuilder.append(res.getResourceTypeName(resId));
                result = res.getIdentifier(resourceNameBuilder.toString(), resourceTypeBuilder.toString(), mContext.getPackageName());
                // getIdentifier returns 0 when no such name exists, so the original id is kept and
                // the missing name is logged.
                if (result <= 0) {
                    result = resId;
                    LogUtils.error("ThemeHelper", "未找到主题资源" + resourceNameBuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = resId;
            System.gc();
        }
        return result;
    }

    public static Drawable getThemeDrawable(int resId) {
        if (resId <= 0) {
            return null;
        }
        initContext();
        try {
            String theme = ThemeManager2.getInstance().getTheme();
            if (theme != null && !theme.equals("default")) {
                Resources res = mContext.getResources();
                resourceNameBuilder.delete(0, resourceNameBuilder.length());
                resourceTypeBuilder.delete(0, resourceTypeBuilder.length());
                resourceNameBuilder.append(theme).append("_").append(res.getResourceEntryName(resId));
                resourceTypeBuilder.append(res.getResourceTypeName(resId));
                int target = res.getIdentifier(resourceNameBuilder.toString(), resourceTypeBuilder.toString(), mContext.getPackageName());
                // A themed match returns at once; otherwise control falls through to load the
                // original resource below.
                if (target > 0) {
                    return mContext.getResources().getDrawable(target);
                } else {
                    LogUtils.error("ThemeHelper", "未找到主题资源" + resourceNameBuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }

        // Also the path for the default theme; if even the original cannot be loaded, null is
        // returned.
        try {
            return mContext.getResources().getDrawable(resId);
        } catch (Exception e2) {
            e2.printStackTrace();
            System.gc();
        }
        return null;
    }

    /**
     * 取资源色
     */
    public static int getThemeColor(int resId) {
        if (resId <= 0) {
            return 0;
        }
        initContext();
        try {
            String theme = ThemeManager2.getInstance().getTheme();
            if (theme != null && !theme.equals("default")) {
                Resources res = mContext.getResources();
                resourceNameBuilder.delete(0, resourceNameBuilder.length());
                resourceTypeBuilder.delete(0, resourceTypeBuilder.length());
                resourceNameBuilder.append(theme).append("_").append(res.getResourceEntryName(resId));
                resourceTypeBuilder.append(res.getResourceTypeName(resId));
                int target = res.getIdentifier(resourceNameBuilder.toString(), resourceTypeBuilder.toString(), mContext.getPackageName());
                if (target > 0) {
                    return mContext.getResources().getColor(target);
                } else {
                    LogUtils.error("ThemeHelper", "未找到主题资源" + resourceNameBuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
        // If both themed and original lookups fail, 0 is returned, which reads as a fully
        // transparent color.
        try {
            return mContext.getResources().getColor(resId);
        } catch (Exception e2) {
            e2.printStackTrace();
            System.gc();
        }
        return 0;
    }

    public static void setThemeImage(ImageView view, int resId) {
        if (view == null) {
            return;
        }
        // A null drawable from getThemeDrawable clears the image.
        view.setImageDrawable(getThemeDrawable(resId));
    }

    public static void setTextColor(TextView view, int resId) {
        if (view == null) {
            return;
        }
        view.setTextColor(getThemeColor(resId));
    }

    /**
     * 动态更换背景，须保持padding不变
     */
    public static void setThemeBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        // Setting a background resource can replace the view's padding with the drawable's own
        // padding, so the current values are saved first and restored afterwards.
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();

        view.setBackgroundResource(getThemeResId(resId));

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
