/*
 * Shows one child per adapter item in a single row, dividerWidth apart, and scrolls the row with
 * scrollTo. fillViews keeps the children in step with the adapter; it runs on setAdapter and on
 * every change the observer hears. Measuring sums the child widths, layout places the children
 * from x 0 and re-clamps the scroll, and touch handling uses the touch slop to tell a drag from a
 * tap.
 */
package com.baidu.live.tieba.horizonallist.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: one child per adapter item, dividerWidth apart, scrolled
 * sideways by dragging. A tap on an item goes to the OnItemClickListener.
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private Drawable mDivider;
    private Drawable mSelector;
    private int mDividerWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    /**
     * Distance in pixels a finger must move from its down point before the gesture counts as a
     * drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Both a change and an invalidation rebuild from the adapter, so the children always match its
     * current count.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the old adapter's changes from refilling this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Clearing first keeps the new adapter from being handed the old adapter's views as
        // convertView.
        removeAllViewsInLayout();
        fillViews();
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
        invalidate();
    }

    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
        requestLayout();
    }

    public void setSelector(Drawable selector) {
        mSelector = selector;
    }

    /** Scrolls so that the item at position is in view. */
    @Override
    public void setSelection(final int position) {
        // Posted so it runs after a pending layout has placed the children. The child index equals
        // the position because there is one child per item. The scroll moves only far enough to
        // bring the child's nearer edge into view.
        post(new Runnable() {
            @Override
            public void run() {
                View child = getChildAt(position);
                if (child == null) {
                    return;
                }
                if (child.getLeft() < getScrollX()) {
                    scrollToClamped(child.getLeft());
                } else if (child.getRight() > getScrollX() + getWidth()) {
                    scrollToClamped(child.getRight() - getWidth());
                }
            }
        });
    }

    /** Rebuilds the children from the adapter, handing each old child back as convertView. */
    private void fillViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child already at index i is offered back; when the adapter returns it unchanged,
            // no view is added or removed.
            View old = getChildAt(i);
            View view = mAdapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    // A view without params gets wrap_content width and the full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // The in-layout add and remove calls avoid a layout request for each child; a
                // single requestLayout follows the loop.
                addViewInLayout(view, i, params, true);
            }
        }
        // Children past the new count are dropped from the end; for example, five children and
        // three items leave the first three.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A child with a fixed width gets exactly that width; any other child is measured
            // without a width limit and takes its own width.
            int childWidthSpec = params != null && params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            // Dividers fall only between children, so three 100-pixel children with dividerWidth
            // 10 need 320.
            width += child.getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in content coordinates from 0, ignoring padding; the scroll offset
        // shifts them on screen.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mDividerWidth;
        }
        // Re-clamping here pulls the scroll back when the content has shrunk, so no empty space
        // shows past the last child.
        scrollToClamped(getScrollX());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDivider != null && mDividerWidth > 0) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                // Each divider fills the full-height gap to the right of a child; there is none
                // after the last child.
                mDivider.setBounds(child.getRight(), 0, child.getRight() + mDividerWidth, getHeight());
                mDivider.draw(canvas);
            }
        }
    }

    private void scrollToClamped(int x) {
        // The right edge of the last child is the content width. Example: content 320 and width
        // 200 give a max of 120, so x 150 scrolls to 120 and x -5 scrolls to 0.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        int max = Math.max(0, contentWidth - getWidth());
        scrollTo(Math.max(0, Math.min(x, max)), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Moving the finger left makes mLastX minus the new x positive, which scrolls
                    // the content to the right.
                    scrollToClamped(getScrollX() + (int) (mLastX - ev.getX()));
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // Adding the scroll offset moves the tap point into content coordinates before
                    // it is tested against child bounds.
                    int x = (int) ev.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The id comes from the adapter's getItemId, or is the position when
                            // there is no adapter.
                            performItemClick(child, i, mAdapter != null ? mAdapter.getItemId(i) : i);
                            break;
                        }
                    }
                }
                mDragging = false;
                return true;
            default:
                // Cancel and any other action end the drag without a click.
                mDragging = false;
                return true;
        }
    }
}
