/*
 * A TbImageView subclass that adds nothing but the three standard view constructors, which let it
 * be used both from code and in layout XML as its own type.
 */
package com.baidu.live.tbadk.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.live.tbadk.widget.TbImageView;

/**
 * A user's portrait: an image view loaded from the portrait url.
 */
public class HeadImageView extends TbImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
