/*
 * A frame layout that lets the user drag its content upward while load-more mode is active, then
 * animates it back and fires a load-more callback on release. dispatchTouchEvent tracks the drag,
 * scrolls the layout by a clamped offset and starts the Scroller, while computeScroll steps the
 * animation through redraws. The released flag defers changes from setShowLoadMoreView until no
 * drag is in progress.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImmersionLoadMoreLayout extends FrameLayout {

    private rx.functions.Action0 loadMoreListener;
    private float touchSlop;
    private float downY;
    private float mLastY;
    private float pullOffset;
    private int maxPullHeight;

    /**
     * True while no pull is in progress. Only then may loadMoreActive follow showLoadMoreView at
     * once.
     */
    private AtomicBoolean released = new AtomicBoolean(true);
    private boolean loadMoreActive;
    private boolean showLoadMoreView;
    private ViewStub loadMoreStub;
    private View loadMoreView;
    private Scroller mScroller;

    public ImmersionLoadMoreLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ImmersionLoadMoreLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersionLoadMoreLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        loadMoreStub = findViewById(R.id.fragment_immersion_load_more);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Caps the upward pull at 130 dp, converted to pixels for the current screen density.
        maxPullHeight = UnitUtils.dip2pix(context, 130);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up again here because children inflated from XML are only attached after the
        // constructor has run.
        loadMoreStub = findViewById(R.id.fragment_immersion_load_more);
    }

    public void setmLoadMoreListener(rx.functions.Action0 loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setShowLoadMoreView(boolean showLoadMoreView) {
        this.showLoadMoreView = showLoadMoreView;
        // During a pull the new value is only stored. It takes effect on the next downward move
        // past the slop or on a release with a positive scroll.
        if (released.get()) {
            loadMoreActive = this.showLoadMoreView;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (loadMoreActive) {
            // Inflates the stub on the first touch while active and clears the stub reference, so
            // inflation happens once.
            if (loadMoreView == null && loadMoreStub != null) {
                loadMoreView = loadMoreStub.inflate();
                loadMoreStub = null;
            }
            int ev = event.getAction() & MotionEvent.ACTION_MASK;
            float y = event.getY();
            switch (ev) {
                case MotionEvent.ACTION_DOWN:
                    downY = y;
                    mLastY = downY;
                    pullOffset = getScrollY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive means the finger has moved up from where it went down.
                    float deltaY = downY - y;
                    if (deltaY < -touchSlop) {
                        released.set(true);
                        loadMoreActive = showLoadMoreView;
                        return super.dispatchTouchEvent(event);
                    } else if (deltaY > touchSlop) {
                        // Measures from the last pulling position. On the first pull step that
                        // position is the down point, so the movement inside the slop counts too.
                        // With a slop of 8, down at 500 and a move to 490, the offset becomes 10.
                        float delta = mLastY - y;
                        mLastY = y;
                        pullOffset += delta;
                        if (pullOffset < 0) {
                            pullOffset = 0;
                        } else if (pullOffset > maxPullHeight) {
                            pullOffset = maxPullHeight;
                        }

                        released.set(false);
                        scrollTo(0, (int) pullOffset);
                        // Consuming the event keeps children from scrolling while the layout
                        // itself is being pulled.
                        return true;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int currentY = getScrollY();
                    // Only a layout that has been pulled triggers the return animation over 200 ms
                    // and the load-more callback.
                    if (currentY > 0) {
                        mScroller.startScroll(0, currentY, 0, -currentY, 200);
                        if (loadMoreListener != null) {
                            loadMoreListener.call();
                        }
                        released.set(true);
                        loadMoreActive = showLoadMoreView;
                    }
                    // Asks for a redraw so computeScroll starts stepping the Scroller.
                    invalidate();
                    break;
                default:
                    break;
            }

        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Moves to each interpolated position and asks for another frame until the scroll
        // finishes.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
