/*
 * A ProgressBar whose progress, maximum, click listener, background and visibility can be driven
 * from a data object through a DataBinder. During construction, layout attributes name the
 * bindings. setDataContext then hands the object to the binder and copies each bound value onto
 * the view. The window attach and detach callbacks keep the binder attached only while the view is
 * in a window. initBinder must run before applyAttributes, because the binder records the bindings
 * the attributes name.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MProgressBar extends ProgressBar implements DataContextSetter, FragmentHolder {

    /**
     * Set by initBinder in every constructor; bindings and the current data context are reached
     * only through it.
     */
    protected DataBinder binder;

    /**
     * True between a window detach and the next attach, so the attach made in initBinder is not
     * repeated on the first window attach.
     */
    private boolean binderDetached = false;

    public MProgressBar(Context context) {
        super(context);
        initBinder(context);
    }

    public MProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        applyAttributes(attrs, 0);
    }

    public MProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
        applyAttributes(attrs, defStyle);
    }

    /**
     * The binder is attached at once, so bindings are live before the view reaches a window.
     */
    protected void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    /**
     * Reads binding names from the DataContext styleable. Each binding that bindAttribute accepts
     * resets its property to a neutral value (progress 0, max 0, no listener, no background) until
     * a data context arrives. Visibility is bound without a reset, so the XML value stays in
     * effect until then.
     */
    @SuppressWarnings("ResourceType")
    protected void applyAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String valueBind = a.getString(R.styleable.DataContext_binding_value);
        if (binder.bindAttribute(R.styleable.DataContext_binding_value,
                valueBind)) {
            // as default value
            setProgress(0);
        }

        String maxvalBind = a.getString(R.styleable.DataContext_binding_maxval);
        if (binder.bindAttribute(R.styleable.DataContext_binding_maxval,
                maxvalBind)) {
            // as default value
            setMax(0);
        }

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

        // The TypedArray must not be read after it is recycled.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that was never detached is already attached from initBinder.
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
     * Adds a binding from code; setDataContext reads it back on its next call.
     */
    public void setBindingValue(int bindingAttr, String propName) {
        binder.bindAttribute(bindingAttr, propName);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // The binder gets the new context before any binding is read below.
        binder.setDataContext(dataContext);
        // Bound properties are applied in turn; an exception in any step skips the ones after it
        // and is only printed.
        try {
            if (binder.hasBinding(R.styleable.DataContext_binding_value)) {
                Object progressPriter = binder
                        .getBinding(R.styleable.DataContext_binding_value);

                // A missing or non-Integer value resets progress to 0 rather than keeping the old
                // one.
                if (progressPriter != null
                        && (progressPriter instanceof Integer)) {
                    int proValue = (Integer) progressPriter;
                    setProgress(proValue);
                } else {
                    setProgress(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_maxval)) {
                Object maxvalPriter = binder
                        .getBinding(R.styleable.DataContext_binding_maxval);

                // Progress is applied before max, so a progress above the old max is clamped by
                // ProgressBar; it is applied again below once the new max is set.
                if (maxvalPriter != null && (maxvalPriter instanceof Integer)) {
                    int maxValue = (Integer) maxvalPriter;
                    setMax(maxValue);
                } else {
                    setMax(0);
                }
            }

            // Example: with an old max of 100, a bound max of 500 and a bound progress of 300, the
            // first setProgress leaves 100, setMax raises the limit, and this call sets 300.
            if (binder.hasBinding(R.styleable.DataContext_binding_value)
                    && binder.getBinding(R.styleable.DataContext_binding_value) instanceof Integer) {
                setProgress((Integer) binder.getBinding(R.styleable.DataContext_binding_value));
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = binder
                        .getBinding(R.styleable.DataContext_binding_onclick);

                // Null or any value that is not an OnClickListener removes the listener.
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
                // An Integer goes through ThemeHelper; any other value clears the background with
                // resource 0.
                if (bgColor != null && (bgColor instanceof Integer)) {
                    ThemeHelper.setThemeBackground(this, (Integer) bgColor);
                } else {
                    // as default value
                    setBackgroundResource(0);
                }
            }

            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object visibilityPriter = binder
                        .getBinding(R.styleable.DataContext_binding_visibility);

                // A missing or non-Integer visibility falls back to VISIBLE, not to the XML value.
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
        // The fragment is stored in the binder, and getFragment reads it back from there.
        binder.setFragment(fragment);
    }

    public FragmentViewRegistry getFragment() {
        return binder.getFragment();
    }
}
