/*
 * Base dialog that pins itself to the bottom of the screen at full width and can be cancelled by
 * back or an outside touch, then hands view building to initView. Subclasses supply initView and
 * show, and report a confirm through mCallback.
 */
package com.baidu.tieba.ala.liveroom.guidefollow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.live.sdk.R;

/**
 * Floating "follow the anchor" prompt at the bottom of the room; the portrait and landscape
 * versions build their own views and tell the callback when the user confirms.
 */
public abstract class BaseGuideFollowFloatDialog extends Dialog {
    public interface Callback {
        void onConfirm();
    }

    protected Callback mCallback;
    /**
     * Left for subclasses to set; getConfirmText returns null until they do.
     */
    protected String mConfirmText;

    public BaseGuideFollowFloatDialog(@NonNull Context context) {
        super(context, R.style.sdk_dialog_window);
        // init, and with it initView, runs inside this constructor, before a subclass's field
        // initializers and constructor body, so initView must not depend on those fields.
        init();
    }

    public void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        initView();
    }

    public abstract void initView();

    public abstract void show(String avatar, String liveName);

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public String getConfirmText() {
        return mConfirmText;
    }
}
