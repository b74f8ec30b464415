/*
 * Runs the argument hooks once, right after the parent's onCreate, and runs the view hooks in a
 * fixed order after every setContentView overload. Subclasses override the empty hooks. The
 * reflective injection fills the annotated fields before onFindView, so that hook can already use
 * them.
 */
package com.baidu.minivideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import com.baidu.hao123.framework.inject.ViewInject;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.fragment.BaseFragmentActivity;

/**
 * A page in steps: the intent's arguments are read in onCreate (onQueryArguments, then
 * onArgumentsHandled), and once the content view is set its views are found (the fields marked
 * ViewInject get the views of their ids, then onFindView), bound and filled (onBindListener,
 * onApplyData).
 */
public class BaseActivity extends BaseFragmentActivity {
    public String mPagePreLoc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass onCreate code that follows its super call, so the arguments are
        // ready when that code sets the content view.
        handleArguments(getIntent());
    }

    void handleArguments(Intent intent) {
        onQueryArguments(intent);
        onArgumentsHandled();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentSet();
    }

    /**
     * Runs on every setContentView call, so all four hooks run again for each new content view.
     */
    private void onContentSet() {
        injectViews();
        onFindView();
        onBindListener();
        onApplyData();
    }

    private void injectViews() {
        // Walks up from the runtime class and stops before BaseActivity, so fields declared in
        // BaseActivity or its parents are never injected.
        for (Class<?> type = getClass(); type != BaseActivity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        // An id that is not in the layout sets the field to null; a field of an
                        // incompatible type makes Field.set throw IllegalArgumentException.
                        field.set(this, findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    protected void showToastMessage(int resId) {
        ToastUtil.showToastMessage(resId);
    }

    protected void onQueryArguments(Intent intent) {
    }

    protected void onArgumentsHandled() {
    }

    protected void onFindView() {
    }

    protected void onBindListener() {
    }

    protected void onApplyData() {
    }
}
