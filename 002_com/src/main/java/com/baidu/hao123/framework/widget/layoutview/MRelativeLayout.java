/*
 * Abstract relative layout that shows one data item of type T. Construction runs initialize, which
 * inflates the subclass layout, then assigns view fields marked with InjectView or FindView by
 * reflection, calls onFindView and onBindListener, and applies the current theme. setDataSource
 * stores the item and reruns onApplyData, onBindListener and the theme step in that order. Theme
 * changes go to binder.
 */
package com.baidu.hao123.framework.widget.layoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.hao123.framework.annotation.FindView;
import com.baidu.hao123.framework.annotation.InjectView;
import com.baidu.hao123.framework.manager.ThemeListener;
import com.baidu.hao123.framework.manager.ThemeManager2;

import java.lang.reflect.Field;

/**
 * Relative layout bound to a data item of type T; inflates its layout,
 * injects annotated views and follows the current theme.
 */
public abstract class MRelativeLayout<T> extends com.baidu.hao123.framework.widget.base.MRelativeLayout implements ThemeListener {

    protected Context mContext;
    /**
     * Item index written only by setPosition, defaulting to 0.
     */
    protected int mPosition = 0;
    protected T dataSource;

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MRelativeLayout(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Runs during construction, before the subclass's own field initializers, so an initialized
     * subclass field overwrites whatever injection assigned.
     */
    protected void initialize(Context context) {
        mContext = context;

        inflateLayout();
        // Needs the tree inflated by the previous step, or every lookup returns null.
        onInjectView();
        onFindView();
        onBindListener();
        applyCurrentTheme();
    }

    protected void inflateLayout() {
        // Returns 0 unless a subclass overrides getLayoutResId, in which case no inflation
        // happens.
        final int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            LayoutInflater.from(mContext).inflate(layoutResId, this, true);
        }
    }

    protected void onBindListener() {

    }

    protected void onFindView() {

    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onApplyTheme(String theme) {

    }

    /**
     * 当对象要具体化道某一项的时候，设置Position
     * 
     * @param position
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * 将带有 InjectView 注解的字段赋值为对应 id 的 View
     */
    protected void onInjectView() {
        // A single try surrounds the loop, so one failing field aborts injection of all later
        // fields.
        try {
            Class<?> cls = this.getClass();
            // getDeclaredFields excludes fields from superclasses of the runtime class, so those
            // stay unset.
            Field[] fds = cls.getDeclaredFields();
            for (Field f : fds) {
                FindView findView = f.getAnnotation(FindView.class);
                // A field qualifies if it carries either annotation; unlike the frame and linear
                // variants, FindView is also accepted here.
                if (f.isAnnotationPresent(InjectView.class) || findView != null) {
                    InjectView injectView = f.getAnnotation(InjectView.class);
                    // InjectView wins when both annotations are present; for a field marked only
                    // with FindView, its value is used.
                    int id = injectView != null ? injectView.value() : findView.value();
                    // An id of 0 leaves the field alone; an id not in the tree stores null.
                    if (id != 0) {
                        View v = this.findViewById(id);
                        f.setAccessible(true);
                        f.set(this, v);
                    }
                }
            }

        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 子类在此方法中填充数据
     */
    protected abstract void onApplyData();
    
    protected final void applyCurrentTheme() {
        // Fetches the theme from the ThemeManager2 singleton and sends it through the final
        // onChangeTheme to binder.
        onChangeTheme(ThemeManager2.getInstance().getTheme());
    }
    
    @Override
    public final void onChangeTheme(String theme) {
        binder.onChangeTheme(theme);
    }
    
    /**
     * 设置该对象要具体化的对象
     * 
     * @param data
     */
    public void setDataSource(T data) {
        dataSource = data;
        onApplyData();
        // Runs again after the initial call in initialize, once per setDataSource, so override
        // implementations must allow repeats.
        onBindListener();
        applyCurrentTheme();
    }
    
    /**
     * 获取该对象的数据源
     */
    public T getDataSource() {
        return dataSource;
    }

}
