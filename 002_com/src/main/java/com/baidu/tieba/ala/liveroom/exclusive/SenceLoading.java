/*
 * Overlays a loading view on a player view. It inserts the overlay into the player's parent right
 * after the player, with the player's layout params, and removes it again on dismiss. The parent
 * is read once at construction, so a player without a parent at that moment can never show the
 * overlay. A show flag stops the overlay from being added twice, and orientation changes resize it
 * only while it is shown.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.sdk.R;

public class SenceLoading {
    private Activity mActivity;
    private View mRootView;
    private ViewGroup playerParentView;
    private View playerView;
    private boolean show = false;

    public SenceLoading(Activity activity, View view) {
        this.mActivity = activity;
        this.playerView = view;
        // Captured here and never refreshed, so reparenting the player later does not move where
        // the overlay is inserted.
        this.playerParentView = (ViewGroup) view.getParent();
        this.mRootView = LayoutInflater.from(this.mActivity).inflate(R.layout.ala_sdk_scene_loading_view, null);
    }

    public boolean isShow() {
        return this.show;
    }

    public void dismiss() {
        // The flag clears even when the view is missing, so a later show can run again.
        this.show = false;
        if (this.mRootView == null) {
            return;
        }
        if (this.mRootView.getParent() != null) {
            ((ViewGroup) this.mRootView.getParent()).removeView(this.mRootView);
        }
    }

    public void show() {
        if (this.mActivity.isFinishing()) {
            return;
        }
        if (this.playerView == null) {
            return;
        }
        if (this.playerParentView == null) {
            return;
        }
        if (this.show) {
            return;
        }
        this.show = true;
        // Detaches the view from any earlier parent first, since addView rejects a child that
        // already has one.
        if (this.mRootView.getParent() != null) {
            ((ViewGroup) this.mRootView.getParent()).removeView(this.mRootView);
        }
        ViewGroup.LayoutParams layoutParams = this.playerView.getLayoutParams();
        // Index plus one places the overlay right after the player so it draws on top. With the
        // player at index 0, the overlay goes in at 1 and shares the player's params.
        this.playerParentView.addView(this.mRootView, this.playerParentView.indexOfChild(this.playerView) + 1, layoutParams);
    }

    public void onScreenOrientationChanged(int i) {
        if (this.show) {
            if (this.playerView == null || this.mRootView == null) {
                return;
            }
            // Reapplies the player's current params, which may have changed with the new
            // orientation, so the overlay keeps covering it.
            this.mRootView.setLayoutParams(this.playerView.getLayoutParams());
        }
    }
}
