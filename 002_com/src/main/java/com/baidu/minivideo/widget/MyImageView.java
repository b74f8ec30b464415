/*
 * Adds no behaviour to ImageView; the three constructors let it be built in code, from layout XML,
 * or with a default style attribute.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app's image button of title bars and overlays. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
