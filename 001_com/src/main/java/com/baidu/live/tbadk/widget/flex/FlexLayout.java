/*
 * Arranges views built by a FlexAdapter in rows: each child goes to the right of the one before,
 * and starts a new row when it would pass the content width. setAdapter links adapter and layout
 * both ways, and rebuild recreates every child and wires its click to the item listener. onMeasure
 * and onLayout walk the children with the same wrapping rule, so the rows measured are the rows
 * laid out.
 */
package com.baidu.live.tbadk.widget.flex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its adapter's views out left to right, wrapping to a new row when the width is used up.
 * realHeight holds the height that all rows need, as last measured.
 */
public class FlexLayout extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(FlexLayout parent, View view, int position);
    }

    /**
     * Set on every measure pass and includes padding. It is taken before resolveSize limits the
     * height, so it can be larger than the measured height.
     */
    public int realHeight;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private FlexAdapter<?> mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setAdapter(FlexAdapter<?> adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        rebuild();
    }

    void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Every view is created anew; the adapter is given no old view to reuse.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, this);
            // Replaces any click listener the adapter's view had set. The position is captured per
            // child, so a tap reports the index the view had when it was built.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(FlexLayout.this, v, position);
                    }
                }
            });
            // These params replace any the view already had, so every child is measured as
            // wrap_content.
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the available width is huge and all children stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The first child of a row is always placed, even when it is wider than the available
            // width. Example: with available 300, spacing 10 and widths of 120, the first child
            // leaves x at 130, the second fits (250 ≤ 300) and leaves 260, and the third (380)
            // wraps.
            if (x > 0 && x + w > available) {
                height += rowHeight + mVerticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mHorizontalSpacing;
            // x carries a trailing spacing after each child, which is taken off again when working
            // out the row's width.
            widest = Math.max(widest, x - mHorizontalSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row gets no vertical spacing below it.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        realHeight = height;
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
                : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the view's own coordinates. Because x starts at the left padding,
        // this is the same test as in onMeasure.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
