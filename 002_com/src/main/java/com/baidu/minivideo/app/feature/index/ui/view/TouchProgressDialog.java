/*
 * Sets up only the window: no title, a transparent background, no dimming. The caller supplies the
 * content and shows the dialog.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The seek hint that a swipe over the video shows (time and direction), over the video's window
 * without dimming it; the swipe goes on reaching the video under it.
 */
public class TouchProgressDialog extends Dialog {

    public TouchProgressDialog(View anchor) {
        super(anchor.getContext());
        // Must come before any content is set, because Dialog only accepts window features
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // NOT_TOUCHABLE sends touches through to the window below; NOT_FOCUSABLE leaves key
            // focus and the soft keyboard with the activity.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
