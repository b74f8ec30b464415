/*
 * A WebView carrying the same DataBinder and fragment hooks as the other framework views, with no
 * bindings set from attributes and no properties copied from the data context. It also tells
 * VerticalViewPager whether its page can still scroll vertically.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;
import com.baidu.hao123.framework.widget.viewpager.VerticalViewPager;

public class MWebView extends WebView implements DataContextSetter, FragmentHolder,
        VerticalViewPager.VerticalScrollChecker {

    protected DataBinder binder;

    private boolean binderDetached = false;

    public MWebView(Context context) {
        super(context);
        initBinder(context);
    }

    /**
     * Layout attributes are not read for bindings; setBindingValue is the only way to add one.
     */
    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBinder(context);
    }

    protected void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.attach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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

    public void setBindingValue(int bindingAttr, String propName) {
        binder.bindAttribute(bindingAttr, propName);
    }

    @Override
    public void setDataContext(Object dataContext) {
        // Only stores the context in the binder; no view property is set here.
        binder.setDataContext(dataContext);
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

    /**
     * Compares the scroll offset with the scrollable range. Example: a range of 1000 with an
     * extent of 400 gives 600, so downward scrolling is refused at offset 599 and allowed at 598,
     * which leaves a one-pixel margin at the bottom.
     */
    @Override
    public boolean canScrollInDirection(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) { // 不可滚动
            return false;
        }
        if (direction < 0) { // 向上滚动
            // Upward scrolling needs any offset above 0.
            return offset > 0;
        } else { // 向下滚动
            return offset < range - 1;
        }
    }
}
