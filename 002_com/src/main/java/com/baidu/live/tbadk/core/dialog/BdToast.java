/*
 * The private constructor forces callers through makeText, which fixes the duration to
 * LENGTH_SHORT. show simply forwards to the wrapped Android Toast.
 */
package com.baidu.live.tbadk.core.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * The live SDK's short toast: makeText builds it, show puts it on screen.
 */
public class BdToast {
    private final Toast mToast;

    private BdToast(Toast toast) {
        mToast = toast;
    }

    public static BdToast makeText(Context context, CharSequence text) {
        return new BdToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void show() {
        mToast.show();
    }
}
