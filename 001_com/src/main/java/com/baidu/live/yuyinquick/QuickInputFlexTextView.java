/*
 * Styles itself in code: centred, single-line white text on a translucent black background, with
 * horizontal padding twice the vertical.
 */
package com.baidu.live.yuyinquick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * One quick-input phrase: a rounded chip with its text.
 */
public class QuickInputFlexTextView extends TextView {
    public QuickInputFlexTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
        // Example: an sdk_ds20 of 20px gives 20px left and right and 10px top and bottom.
        int padding = getResources().getDimensionPixelOffset(R.dimen.sdk_ds20);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
