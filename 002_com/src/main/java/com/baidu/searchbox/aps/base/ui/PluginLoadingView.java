/*
 * A frame layout whose only child is a default progress spinner, centered at its own size.
 */
package com.baidu.searchbox.aps.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The spinner shown while a plug-in loads for a call. */
public class PluginLoadingView extends FrameLayout {

    public PluginLoadingView(Context context) {
        // Delegates with no attributes, for creation in code.
        this(context, null);
    }

    public PluginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
