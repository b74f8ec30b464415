/*
 * A module segment that reports its lifecycle to the previous segment in the chain when that
 * segment is a BdWindowSegment. Create, destroy, pause and resume are forwarded after the
 * superclass step; resume also reports this segment and the window's parent. When its view is
 * destroyed, it unregisters from the window, or detaches a preceding ToggleSegment, before the
 * superclass step.
 */
package com.baidu.libsegment.runtime;

import android.content.Context;
import android.view.View;

public class BdAbsModuleSegment extends com.baidu.libsegment.ChainSegment {

    protected BdAbsModuleSegment(Context context) {
        super(context);
        // The tag is the class name without its package; for example,
        // com.baidu.libsegment.runtime.Foo gives Foo, and a nested class keeps Outer$Inner.
        setTag(getClass().getName().replace(getClass().getPackage().getName() + ".", ""));
    }

    public enum ScreenOrientation {
        SCREEN_ORIENTATION_UNSPECIFIED,
        SCREEN_ORIENTATION_PORTRAIT,
        SCREEN_ORIENTATION_LANDSCAPE
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        // notify the window segment
        if (getPreviousSegment() != null && getPreviousSegment() instanceof BdWindowSegment) {
            ((BdWindowSegment) getPreviousSegment()).onHostCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // notify the window segment
        if (getPreviousSegment() != null && getPreviousSegment() instanceof BdWindowSegment) {
            ((BdWindowSegment) getPreviousSegment()).onHostDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPreviousSegment() != null && getPreviousSegment() instanceof BdWindowSegment) {
            ((BdWindowSegment) getPreviousSegment()).onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPreviousSegment() != null && getPreviousSegment() instanceof BdWindowSegment) {
            if (!firstResume) {
                ((BdWindowSegment) getPreviousSegment()).registerSegment(this, getView());
            }
            ((BdWindowSegment) getPreviousSegment()).onChildSegmentResumed(this, (BdAbsModuleSegment) getPreviousSegment().getParentSegment());
        }
    }

    @Override
    protected void onDestroyView() {
        if (getPreviousSegment() instanceof BdWindowSegment) {
            ((BdWindowSegment) getPreviousSegment()).unregisterSegment(this, getView());
        } else if (getPreviousSegment() instanceof com.baidu.libsegment.ToggleSegment) {
            ((com.baidu.libsegment.ToggleSegment) getPreviousSegment()).destory();
        }
        // Runs after the window has unregistered, so getView is passed before the superclass
        // destroys the view.
        super.onDestroyView();
    }

    @Override
    protected View onCreateView(Context context) {
        // Supplies no view; subclasses override this to give the module a view.
        return null;
    }

    // Hooks for subclasses; empty by default.
    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    private boolean firstResume = true;
}
