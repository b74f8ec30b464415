/*
 * Holds a private copy of the item list and builds one view per item for the FlexLayout it is
 * attached to; notifyDataSetChanged asks that layout to rebuild every view.
 */
package com.baidu.live.tbadk.widget.flex;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feeds a FlexLayout: one view per item, built again on each notifyDataSetChanged.
 */
public abstract class FlexAdapter<T> {
    /**
     * Filled by copying the caller's list, so later edits to that list are seen only after another
     * setDatas.
     */
    private final List<T> mDatas = new ArrayList<>();
    private FlexLayout mLayout;

    public FlexAdapter(List<T> datas) {
        setDatas(datas);
    }

    public FlexAdapter(T[] datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void setDatas(T[] datas) {
        setDatas(datas != null ? Arrays.asList(datas) : null);
    }

    public int getCount() {
        return mDatas.size();
    }

    /**
     * A position out of range gives null instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public abstract View getView(int position, ViewGroup parent);

    /**
     * Called by FlexLayout.setAdapter; until then, notifyDataSetChanged does nothing.
     */
    void attach(FlexLayout layout) {
        mLayout = layout;
    }

    public void notifyDataSetChanged() {
        if (mLayout != null) {
            mLayout.rebuild();
        }
    }
}
