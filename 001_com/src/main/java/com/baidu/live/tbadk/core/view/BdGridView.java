/*
 * A GridView subclass that only forwards the three standard constructors, so it can be created in
 * code or inflated from layout XML with attributes and a style.
 */
package com.baidu.live.tbadk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the live pages.
 */
public class BdGridView extends GridView {
    public BdGridView(Context context) {
        super(context);
    }

    public BdGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
