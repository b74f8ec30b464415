/*
 * A base for the guard club's pages that ties each page's view to a controller. onCreateView
 * creates the controller, inflates the subclass's layout and lets onInflate set up the views, and
 * only then starts the controller with onInitial. Every later lifecycle call from the holding page
 * is handed straight on to that controller. A subclass supplies the layout id, the view setup and
 * the controller.
 */
package com.baidu.tieba.ala.guardclub.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the guard club's pages, held by the page that shows it (not a framework fragment): it
 * makes its controller, inflates its layout, lets the page set its views up, then starts the
 * controller; the holder tells it when it is shown or hidden, paused, resumed and destroyed.
 */
public abstract class GuardClubRankBaseFragment {
    protected boolean mVisible;
    private View mRootView;
    private IGuardClubFragmentController mFragmentController;

    protected abstract IGuardClubFragmentController createController();

    protected abstract int getLayoutInflate();

    protected abstract void onInflate(View view, Bundle savedInstanceState);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller is created before the views exist but started only after onInflate, so
        // onInitial always finds the views ready.
        mFragmentController = createController();
        // With attachToRoot false, inflate returns the layout's root without adding it to
        // container; container only supplies the layout params.
        mRootView = inflater.inflate(getLayoutInflate(), container, false);
        onInflate(mRootView, savedInstanceState);
        // A null controller is allowed; it turns this and every lifecycle call below into a no-op.
        if (mFragmentController != null) {
            mFragmentController.onInitial();
        }
        return mRootView;
    }

    public View getView() {
        return mRootView;
    }

    public void setVisible(boolean visible) {
        // A call with the current value is ignored, so the controller hears only real changes;
        // mVisible starts false, so a first setVisible(false) is never passed on.
        if (mVisible != visible) {
            mVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    protected void onVisibilityChanged(boolean visible) {
        if (mFragmentController != null) {
            mFragmentController.onVisibilityChanged(visible);
        }
    }

    public void onResume() {
        if (mFragmentController != null) {
            mFragmentController.onResume();
        }
    }

    public void onPause() {
        if (mFragmentController != null) {
            mFragmentController.onPause();
        }
    }

    public void onDestroyView() {
        if (mFragmentController != null) {
            mFragmentController.onDestoryView();
        }
    }

    public void onDestroy() {
        if (mFragmentController != null) {
            mFragmentController.onDestroy();
        }
    }
}
