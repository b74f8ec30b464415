/*
 * An abstract ViewGroup whose click listener, background and visibility can be bound to a data
 * object through a DataBinder. Subclasses still supply onLayout, which ViewGroup leaves abstract.
 * Constructors with attributes read the binding names. setDataContext passes the object to the
 * binder and copies the bound values onto the group. The window callbacks detach the binder while
 * the group is out of a window and reattach it when the group returns.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;
import com.baidu.hao123.framework.manager.ThemeHelper;

public abstract class MViewGroup extends ViewGroup implements DataContextSetter, FragmentHolder {
    /**
     * Set in initBinder by every constructor, before any attribute is read.
     */
    protected DataBinder binder;

    /**
     * Marks a detach since the last attach, so the attach made in initBinder is not repeated.
     */
    private boolean binderDetached = false;

    /**
     * Built from code: there are no attribute bindings, only those added through setBindingValue.
     */
    public MViewGroup(Context context) {
        super(context);
        initBinder(context);
    }

    public MViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }

    public MViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyAttributes(attrs, defStyle);
    }

    protected void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    /**
     * For click and background, a binding that bindAttribute accepts resets the property to no
     * listener or no background until data arrives. Visibility is bound, but the XML value stays
     * until then.
     */
    @SuppressWarnings("ResourceType")
    protected void applyAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String clickBind = a
                .getString(R.styleable.DataContext_binding_onclick);
        if (binder.bindAttribute(R.styleable.DataContext_binding_onclick,
                clickBind)) {
            // as default
            setOnClickListener(null);
        }

        String bgBind = a
                .getString(R.styleable.DataContext_binding_background);
        if (binder.bindAttribute(R.styleable.DataContext_binding_background,
                bgBind)) {
            // as default
            setBackgroundResource(0);
        }

        String visibilityBind = a
                .getString(R.styleable.DataContext_binding_visibility);
        binder.bindAttribute(
                R.styleable.DataContext_binding_visibility,
                visibilityBind);

        // The TypedArray is recycled after the last read.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The reattach is skipped on the first window attach, since initBinder already attached
        // the binder.
        if (binderDetached) {
            binder.attach();
            binderDetached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        binder.detach();
        binderDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Registers a binding from code; setDataContext reads it on its next call.
     */
    public void setBindingValue(int bindingAttr, String propName) {
        binder.bindAttribute(bindingAttr, propName);
    }

    @Override
    public void setDataContext(Object dataContext) {
        binder.setDataContext(dataContext);
        // An exception in any step is printed and stops the steps after it.
        try {

            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = binder
                        .getBinding(R.styleable.DataContext_binding_onclick);
                // Null or any value that is not a listener clears the click listener.
                if (clickListener != null
                        && (clickListener instanceof View.OnClickListener)) {
                    OnClickListener listener = (OnClickListener) clickListener;
                    setOnClickListener(listener);
                } else {
                    // as default value
                    setOnClickListener(null);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object bgColor = binder
                        .getBinding(R.styleable.DataContext_binding_background);
                // Integers go through ThemeHelper; anything else sets background resource 0, which
                // removes the background.
                if (bgColor != null && (bgColor instanceof Integer)) {
                    ThemeHelper.setThemeBackground(this, (Integer) bgColor);
                } else {
                    // as default
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibilityPriter = binder
                        .getBinding(R.styleable.DataContext_binding_visibility);
                // Missing or non-Integer values fall back to VISIBLE rather than the XML value.
                if (visibilityPriter != null
                        && (visibilityPriter instanceof Integer)) {
                    int visibilityValue = (Integer) visibilityPriter;
                    setVisibility(visibilityValue);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(FragmentViewRegistry fragment) {
        // The fragment lives in the binder; getFragment reads it back from there.
        binder.setFragment(fragment);
    }

    public FragmentViewRegistry getFragment() {
        return binder.getFragment();
    }
}
