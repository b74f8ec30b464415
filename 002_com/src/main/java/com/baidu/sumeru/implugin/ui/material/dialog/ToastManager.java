/*
 * One shared instance keeps the last toast, and show cancels it before showing the next, so
 * messages replace each other instead of queuing. Toasts are made with the application context
 * rather than the caller's.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the IM plug-in's short messages; a new one replaces the one still showing.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();
    private Toast mToast;

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        show(Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT));
    }

    public void showCenterToast(Context context, String text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Centred on screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        show(toast);
    }

    /**
     * Synchronized, so two callers cannot both cancel the same old toast and lose track of one of
     * the new ones.
     */
    private synchronized void show(Toast toast) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = toast;
        toast.show();
    }
}
