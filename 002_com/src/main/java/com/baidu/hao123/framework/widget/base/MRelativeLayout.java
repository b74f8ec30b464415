/*
 * A RelativeLayout whose click listener, background and visibility can be bound to a data object
 * through a DataBinder. Construction reads binding names from layout attributes and resets the
 * bound properties. setDataContext passes the object to the binder and copies each bound value
 * onto the layout. The window callbacks detach the binder while the view is out of a window and
 * reattach it when the view returns.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MRelativeLayout extends RelativeLayout implements DataContextSetter, FragmentHolder {

    /**
     * Created in initBinder by each constructor; all data access goes through it.
     */
    protected DataBinder binder;

    /**
     * Set on window detach and cleared on reattach, so the attach made at construction is not
     * doubled.
     */
    private boolean binderDetached = false;

    public MRelativeLayout(Context context) {
        super(context);
        initBinder(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyAttributes(attrs, defStyle);
    }

    protected void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    /**
     * Only three bindings are read here. For click and background, a binding that bindAttribute
     * accepts resets the property (no listener, no background) until data arrives, while
     * visibility keeps its XML value.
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

        // The TypedArray is recycled once every attribute has been read.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that has never been detached is already attached from initBinder.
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
     * Adds a binding from code; it takes effect at the next setDataContext, which reads it back.
     */
    public void setBindingValue(int bindingAttr, String propName) {
        binder.bindAttribute(bindingAttr, propName);
    }

    @Override
    public void setDataContext(Object dataContext) {
        binder.setDataContext(dataContext);
        // An exception in any step is printed, and the properties after it are left unchanged.
        try {

            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = binder
                        .getBinding(R.styleable.DataContext_binding_onclick);
                // A value of another type, or null, clears the listener.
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
                // Integers are applied through ThemeHelper; otherwise resource 0 removes the
                // background.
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
                // A missing or non-Integer visibility falls back to VISIBLE.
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
        binder.setFragment(fragment);
    }

    public FragmentViewRegistry getFragment() {
        return binder.getFragment();
    }
}
