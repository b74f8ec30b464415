/*
 * Moves each segment through none, created, started and resumed, each lifecycle method acting only
 * from the state just before its own, so a call out of order is ignored. Going up, attach, start
 * and resume change this segment before its next; going down, pause and stop change the next
 * first, so a chain opens top-down and closes bottom-up. attachChild catches a new child up to the
 * parent's state, and replacing or removing it runs pause, stop and detach on it.
 */
package com.baidu.libsegment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a screen with its own lifecycle (attach, start, resume, pause, stop, detach) and view.
 * Segments form a chain: a parent holds its children (addChild); the child that is attached
 * (attachChild) is the parent's next segment, and the parent is that child's previous segment,
 * which takes the child's view through bindView. A plain segment carries its start, resume, pause
 * and stop on to its next segment; a toggle segment does not, and shows or hides its next segment
 * itself.
 */
public class BaseSegment {

    /**
     * Ordered values, so attachChild can compare with >= to decide how far a new child must be
     * brought.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CREATED = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_RESUMED = 3;

    private static boolean sInitialized;

    private Context mContext;
    private final boolean mToggle;
    /**
     * Membership only: a child gets lifecycle calls only while it is mNext.
     */
    private final List<BaseSegment> mChildren = new ArrayList<BaseSegment>();
    private BaseSegment mParent;
    private BaseSegment mNext;
    private BaseSegment mPrevious;
    private View mView;
    private String mTag;
    private int mState = STATE_NONE;
    /**
     * Set during detach so a second detach that reaches this segment before teardown ends returns
     * at once.
     */
    private boolean mDetaching;

    protected BaseSegment(Context context, boolean toggle) {
        mContext = context;
        mToggle = toggle;
    }

    /** Marks the segment runtime as set up; the home screen calls it once its roots exist. */
    public static void initialize() {
        sInitialized = true;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public View getView() {
        return mView;
    }

    public void addChild(BaseSegment child) {
        addChild(child, mChildren.size());
    }

    /**
     * Only links the child and inserts it at index (ArrayList rules, so an index past the size
     * throws); nothing is attached or started.
     */
    public void addChild(BaseSegment child, int index) {
        child.mParent = this;
        mChildren.add(index, child);
    }

    public void removeChild(BaseSegment segment) {
        if (segment == mNext) {
            // Each step only acts from the state the previous one leaves, so pause then stop make
            // sure onPause runs before detach, which does neither for the segment itself.
            segment.pause();
            segment.stop();
            segment.detach();
            mNext = null;
            segment.mPrevious = null;
        }
        if (mChildren.remove(segment)) {
            segment.mParent = null;
        }
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public BaseSegment getChild(int i) {
        return i >= 0 && i < mChildren.size() ? mChildren.get(i) : null;
    }

    public BaseSegment getNext() {
        return mNext;
    }

    public BaseSegment getPrevious() {
        return mPrevious;
    }

    public BaseSegment getParent() {
        return mParent;
    }

    /**
     * Makes the child this segment's next segment: it is created, its view bound here, and it is
     * brought to this segment's state. A child attached before takes its place and is detached.
     */
    public void attachChild(BaseSegment child) {
        // Re-attaching the current child is a no-op, so it is not torn down and built again.
        if (mNext == child) {
            return;
        }
        if (mNext != null) {
            BaseSegment old = mNext;
            old.pause();
            old.stop();
            old.detach();
            old.mPrevious = null;
        }
        mNext = child;
        child.mPrevious = this;
        // Example: a resumed parent takes a new child through attach, start and resume; a created
        // parent only attaches it; a parent still in none only links it, and its own attach later
        // reaches the child through mNext.
        if (mState >= STATE_CREATED) {
            child.attach();
        }
        if (mState >= STATE_STARTED) {
            child.start();
        }
        if (mState == STATE_RESUMED) {
            child.resume();
        }
    }

    public void attach() {
        if (mState != STATE_NONE) {
            return;
        }
        // A segment made without a context borrows the one of the segment it is attached to.
        if (mContext == null && mPrevious != null) {
            mContext = mPrevious.mContext;
        }
        onCreate(mContext);
        mView = onCreateView(mContext);
        mState = STATE_CREATED;
        if (mPrevious != null && mView != null) {
            mPrevious.bindView(mView, this);
        }
        if (mNext != null) {
            mNext.attach();
        }
    }

    public void start() {
        if (mState != STATE_CREATED) {
            return;
        }
        mState = STATE_STARTED;
        // A toggle segment stops here; its next segment stays created until something else starts
        // it.
        if (!mToggle && mNext != null) {
            mNext.start();
        }
    }

    public void resume() {
        if (mState != STATE_STARTED) {
            return;
        }
        mState = STATE_RESUMED;
        // onResume runs after the state changes and before the next segment resumes, so a parent's
        // onResume precedes its child's.
        onResume();
        if (!mToggle && mNext != null) {
            mNext.resume();
        }
    }

    public void pause() {
        if (mState != STATE_RESUMED) {
            return;
        }
        // The next segment is paused first, so a child's onPause precedes its parent's.
        if (!mToggle && mNext != null) {
            mNext.pause();
        }
        mState = STATE_STARTED;
        onPause();
    }

    public void stop() {
        if (mState != STATE_STARTED) {
            return;
        }
        if (!mToggle && mNext != null) {
            mNext.stop();
        }
        mState = STATE_CREATED;
    }

    /** Tears down the next segment, then this segment's view and this segment (no pause or stop of its own). */
    public void detach() {
        if (mState == STATE_NONE || mDetaching) {
            return;
        }
        mDetaching = true;
        // The next segment is closed fully before this segment's view goes; it stays linked, so a
        // later attach of this segment attaches it again.
        if (mNext != null) {
            mNext.pause();
            mNext.stop();
            mNext.detach();
        }
        onDestroyView();
        mView = null;
        onDestroy();
        mState = STATE_NONE;
        mDetaching = false;
    }

    public void startAndResume() {
        // From none this runs the whole way up; from created, attach does nothing and start and
        // resume still run.
        attach();
        start();
        resume();
    }

    /** The app came to the front: this segment resumes (a plain segment with its next). */
    public void onForeground() {
        resume();
    }

    public void onBackground() {
        pause();
    }

    protected void onCreate(Context context) {
    }

    /** The view of this segment; by default the one that createView makes. */
    protected View onCreateView(Context context) {
        return createView(context);
    }

    protected View createView(Context context) {
        return null;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    /** Takes this segment's view out of its previous segment. */
    protected void onDestroyView() {
        if (mPrevious != null && mView != null) {
            mPrevious.unbindView(mView, this);
        }
    }

    protected void onDestroy() {
    }

    /** Puts the view of an attached child into this segment's view when that is a ViewGroup. */
    void bindView(View target, BaseSegment segment) {
        if (target == null || !(mView instanceof ViewGroup)) {
            return;
        }
        // A view already in another parent is taken out first, since addView throws for a view
        // that has one.
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(target);
        }
        ((ViewGroup) mView).addView(target);
    }

    void unbindView(View target, BaseSegment segment) {
        if (target != null && mView instanceof ViewGroup) {
            ((ViewGroup) mView).removeView(target);
        }
    }
}
