/*
 * A Toast subclass that only passes its context on; it adds no fields or behavior of its own.
 */
package com.baidu.hao123.framework.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: ToastUtil gives it the layout set by setToastViewIds, or uses the inherited
 * makeText for plain text.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }
}
