/*
 * A TextView subclass with only the two standard constructors, so it can be made in code or
 * inflated from layout XML with attributes.
 */
package com.baidu.live.barrage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The gift-package count shown on a barrage option.
 */
public class ImBarrageItemGiftCountView extends TextView {
    public ImBarrageItemGiftCountView(Context context) {
        super(context);
    }

    public ImBarrageItemGiftCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
