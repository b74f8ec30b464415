/*
 * Shows a loading view over a player view by inserting it into the player's parent right after the
 * player, using the player's layout params, and removes it again on dismiss. The show flag keeps
 * it from being added twice.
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
  private boolean show;

  public SenceLoading(Activity activity, View view) {
    this.mActivity = activity;
    this.playerView = view;
    // The parent is captured only here; if the player has no parent yet, this stays null and show
    // never adds anything.
    this.playerParentView = (ViewGroup) view.getParent();
    this.mRootView = LayoutInflater.from(this.mActivity).inflate(R.layout.ala_sdk_scene_loading_view, (ViewGroup) null);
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
    // A view can have only one parent, so any earlier parent is detached before adding.
    if (this.mRootView.getParent() != null) {
      ((ViewGroup) this.mRootView.getParent()).removeView(this.mRootView);
    }
    // place the loading view directly above the player with the same layout
    ViewGroup.LayoutParams params = this.playerView.getLayoutParams();
    int index = this.playerParentView.indexOfChild(this.playerView);
    this.playerParentView.addView(this.mRootView, index + 1, params);
  }

  public void onScreenOrientationChanged(int screenType) {
    if (!this.show) {
      return;
    }
    if (this.playerView == null) {
      return;
    }
    if (this.mRootView == null) {
      return;
    }
    // The player's params may change with the orientation, so they are applied again to keep the
    // loading view covering the player.
    this.mRootView.setLayoutParams(this.playerView.getLayoutParams());
  }

  public void dismiss() {
    // The flag is cleared first, so calling dismiss when nothing is shown does no harm.
    this.show = false;
    if (this.mRootView == null) {
      return;
    }
    if (this.mRootView.getParent() != null) {
      ((ViewGroup) this.mRootView.getParent()).removeView(this.mRootView);
    }
  }

  public boolean isShow() {
    return this.show;
  }
}
