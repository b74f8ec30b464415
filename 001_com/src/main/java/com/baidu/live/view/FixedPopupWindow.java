/*
 * Wraps PopupWindow's showAtLocation and dismiss in catch blocks that print the stack trace and
 * return.
 */
package com.baidu.live.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that survives a host window that is already gone: showing or closing it then does
 * nothing instead of throwing.
 */
public class FixedPopupWindow extends PopupWindow {
    public FixedPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            // Only this show method is guarded; showAsDropDown goes straight to PopupWindow.
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // The error is printed and not rethrown, so the caller never sees it.
            e.printStackTrace();
        }
    }
}
