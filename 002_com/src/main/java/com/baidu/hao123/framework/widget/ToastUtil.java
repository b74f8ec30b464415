package com.baidu.hao123.framework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.hao123.framework.BaseApplication;

/**
 * Short toasts shown through the application's context; nothing is shown before the application
 * exists or for an empty text.
 */
public class ToastUtil {

    public static void showToastMessage(int resId) {
        Context context = BaseApplication.get();
        if (context != null) {
            showToastMessage(context.getString(resId));
        }
    }

    public static void showToastMessage(String message) {
        show(message, false);
    }

    public static void showCenteredToast(String message) {
        show(message, true);
    }

    private static void show(String message, boolean centered) {
        Context context = BaseApplication.get();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
