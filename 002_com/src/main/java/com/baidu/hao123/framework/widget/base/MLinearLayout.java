/*
 * A LinearLayout whose click listener, background and visibility can follow values from a
 * DataBinder. Each constructor builds and initialises the binder, and the attribute-taking ones
 * then store the binding strings found in XML. When a data context arrives, it goes to the binder
 * first, and each of the three bindings present is then applied to the view or reset to a default.
 * Detaching releases the binder, and binderDetached makes the next attach initialise it again.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;
import com.baidu.hao123.framework.manager.ThemeHelper;

/**
 * Custom LinearLayout that support data binding
 */
public class MLinearLayout extends LinearLayout implements DataContextSetter, FragmentHolder {

    /**
     * Always assigned by initBinder before readBindingAttributes or any other method uses it.
     */
    protected DataBinder dataBinder;

    /**
     * Guards re-initialisation, so init runs on an attach only after a matching detach.
     */
    private boolean binderDetached = false;

    /**
     * Without attributes, bindings can only be added later through setBindingValue.
     */
    public MLinearLayout(Context context) {
        super(context);
        initBinder(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        readBindingAttributes(attrs, 0);
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        readBindingAttributes(attrs, defStyle);
    }

    protected void initBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    protected void readBindingAttributes(AttributeSet attrs, int defStyle) {
        // Missing attributes give null from getString. The TypedArray is recycled after the last
        // read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        String clickEventName = ta.getString(R.styleable.DataContext_binding_onclick);
        // A true result from setBinding clears the XML listener, leaving setDataContext to set it.
        // The background gets the same treatment next.
        if (dataBinder.setBinding(R.styleable.DataContext_binding_onclick, clickEventName))
            this.setOnClickListener(null);
        String bgId = ta.getString(R.styleable.DataContext_binding_background);
        if (dataBinder.setBinding(R.styleable.DataContext_binding_background, bgId))
            this.setBackgroundResource(0);
        String visId = ta.getString(R.styleable.DataContext_binding_visibility);
        dataBinder.setBinding(R.styleable.DataContext_binding_visibility, visId);
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binderDetached) {
            dataBinder.init();
            binderDetached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Bindings are released on detach and taken up again when the view is attached again.
        dataBinder.release();
        binderDetached = true;
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        dataBinder.setBinding(key, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The context is handed over before the bound values for the three attributes are read.
        dataBinder.setDataContext(dataContext);

        try {
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = dataBinder.getBindingValue(R.styleable.DataContext_binding_onclick);
                // Null or a non-listener value removes the click listener.
                if (null != clickListener && clickListener instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) clickListener);
                } else {
                    this.setOnClickListener(null);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object background = dataBinder.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is applied through ThemeHelper.setThemeBackground. Any other value
                // clears the background to resource 0.
                if (null != background && background instanceof Integer) {
                    ThemeHelper.setThemeBackground(this, (Integer) background);
                } else {
                     this.setBackgroundResource(0);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibility = dataBinder.getBindingValue(R.styleable.DataContext_binding_visibility);
                // For example, an Integer View.INVISIBLE (4) hides the view while keeping its
                // space. A non-Integer makes it VISIBLE.
                if (null != visibility && visibility instanceof Integer) {
                     this.setVisibility((Integer) visibility);
                } else {
                     this.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // A failure while applying one binding stops the rest for this call, and the exception
            // is only printed.
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        return dataBinder.getDataContext();
    }

    @Override
    public void setFragment(FragmentViewRegistry fragment) {
        // Kept on the binder, where getFragment reads it back.
        dataBinder.setFragment(fragment);
    }

    public FragmentViewRegistry getFragment() {
        return dataBinder.getFragment();
    }
}
