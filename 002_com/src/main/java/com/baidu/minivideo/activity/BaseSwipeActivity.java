/*
 * Builds its swipe layout before anything else and hands the activity to it in onPostCreate, once
 * the content is set.
 */
package com.baidu.minivideo.activity;

import android.os.Bundle;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.detail.SwipeLayout;

/** A page that a swipe to the right closes (when enabled, as it is at first). */
public class BaseSwipeActivity extends BaseActivity {
    protected SwipeLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the argument hooks that run inside it can already use
        // the layout.
        swipeLayout = new SwipeLayout(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeLayout.replaceLayer(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeLayout.setSwipeEnabled(enable);
    }

    @Override
    public void finish() {
        // After a finished swipe, no transition plays. Otherwise any pending animation is
        // cancelled and the close exit animation plays.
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
