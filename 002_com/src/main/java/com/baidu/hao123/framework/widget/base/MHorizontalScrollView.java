/*
 * A HorizontalScrollView that owns a DataBinder for its data context and fragment, created and
 * initialised in every constructor. It reads no binding attributes from XML. setDataContext only
 * passes the object to the binder without changing any view property. The binder is released on
 * detach and initialised again on the following attach.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;

/**
 * Custom HorizontalScrollView that support data binding
 */
public class MHorizontalScrollView extends HorizontalScrollView implements DataContextSetter, FragmentHolder {

    protected DataBinder dataBinder;

    /**
     * Set only after a detach, so init runs again on reattach but not on the first attach.
     */
    private boolean binderDetached = false;

    public MHorizontalScrollView(Context context) {
        super(context);
        initBinder(context);
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    protected void initBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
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
        // The binder is released before the superclass detach runs, and the flag is set so that
        // the next attach restores it.
        dataBinder.release();
        binderDetached = true;
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        dataBinder.setBinding(key, value);
    }

    @Override
    public void setDataContext(Object dataContext) {
        dataBinder.setDataContext(dataContext);
    }

    public Object getDataContext() {
        return dataBinder.getDataContext();
    }

    @Override
    public void setFragment(FragmentViewRegistry fragment) {
        dataBinder.setFragment(fragment);
    }

    public FragmentViewRegistry getFragment() {
        return dataBinder.getFragment();
    }

}
