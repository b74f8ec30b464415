/*
 * Base for RelativeLayout widgets that inflate their own layout and bind to one data item. Every
 * constructor runs init, so child views are found before any data arrives. setDataSource stores
 * the item, calls onApplyData and then onBindListener again, so binding must tolerate repeated
 * calls.
 */
package com.baidu.certification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CRelativeLayout<T> extends RelativeLayout {

    protected Context mContext;
    protected int mPosition = 0;
    protected T dataSource;

    public CRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public CRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers; a subclass field
     * set in these hooks must have no initializer, or its value gets overwritten.
     */
    protected void init(Context context) {
        this.mContext = context;
        inflateLayout();
        onFindView();
        onBindListener();
    }

    protected void inflateLayout() {
        int layoutId = getLayoutResId();

        if (layoutId != 0) {
            LayoutInflater.from(this.mContext).inflate(layoutId, this, true);
        }
    }

    protected int getLayoutResId() {
        return 0;
    }

    public void setPosition(int aPosition) {
        mPosition = aPosition;
    }

    public void setDataSource(T databean) {
        dataSource = databean;
        onApplyData();
        onBindListener();
    }

    public T getDataSource() {
        return dataSource;
    }

    protected abstract void onApplyData();

    protected void onFindView() {
    }

    protected void onBindListener() {
    }
}
