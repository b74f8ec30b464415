/*
 * Base for ad views whose content is built during construction by two subclass hooks, in a fixed
 * order.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** An ad view: a subclass inflates its content (createContentView) and finds its parts (initViews). */
public abstract class AdBaseView extends FrameLayout {
    protected View contentView;
    protected View headImageLayout;

    public AdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the constructor, so subclass fields with initializers in their declarations
        // are not yet set when createContentView and initViews run.
        contentView = createContentView(LayoutInflater.from(context));
        // Runs after contentView is assigned, so initViews can look up children in it.
        initViews(context);
    }

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract void initViews(Context context);
}
