/*
 * Activity that wraps its window in a SwipeLayout so it can be swiped away from anywhere, and
 * picks the close transition by how finishing began.
 */
package com.baidu.minivideo.fragment;

import android.os.Bundle;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.detail.SwipeLayout;

public class BaseSwipeFragmentActivity extends NeedGoHomeFragmentActivity {
    protected SwipeLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeLayout = new SwipeLayout(this);
        swipeLayout.setSwipeAnyWhere(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate, after the subclass onCreate has normally set its content.
        swipeLayout.replaceLayer(this);
    }

    @Override
    public void finish() {
        // After a completed swipe no transition is played; otherwise any running swipe animation
        // is cancelled and the close exit animation plays.
        if (swipeLayout.swipeFinished) {
            super.finish();
            overridePendingTransition(0, 0);
        } else {
            swipeLayout.cancelPotentialAnimation();
            super.finish();
            overridePendingTransition(0, R.anim.yinbo_activity_close_exit);
        }
    }
}
