/*
 * Base for views fed by an Adapter: subclasses hold the adapter and set the selection, while this
 * class keeps the item click listener and passes taps on to it.
 */
package com.baidu.live.tieba.horizonallist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view whose children come from an Adapter, with a listener for taps on an item.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Returns true only when a listener was set and has been told. Subclasses call it with the
     * tapped child, its position and its id.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
