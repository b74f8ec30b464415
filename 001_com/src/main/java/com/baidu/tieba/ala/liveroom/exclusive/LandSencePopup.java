/*
 * Shows a landscape popup with a grid of scene items and an all-scenes entry, filled from an
 * AlaLiveMultiSession. show loads the adapter, highlights either the all-scenes view or the
 * selected item, sizes the window, places it and slides the content in. Picking an item or the
 * all-scenes entry starts the dismiss and then reports the choice to the
 * OnLandSenceSelectListener. dismiss plays a slide-out animation and closes the window only when
 * that animation ends.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveMultiSession;
import com.baidu.live.data.AlaSceneData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.BdGridView;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.view.FixedPopupWindow;
import com.baidu.live.view.RoundRectRelativeLayout;
import com.baidu.live.view.web.HostCallback;

public class LandSencePopup extends FixedPopupWindow implements View.OnClickListener, HostCallback, AlaLiveExclusiveSceneAdapter.OnItemSelectedListener {
  private AlaLiveExclusiveSceneAdapter mAdapter;
  private AlaLiveMultiSession mAlaLiveMultiSession;
  private BdGridView mBdGridView;
  private OnLandSenceSelectListener mOnLandSenceSelectListener;
  /**
   * Selects the slide direction of the enter and exit animations; show and the landscape branch of
   * onScreenOrientationChanged both set it to 5.
   */
  private int mRealGravity;
  private float mRoundRectRadius;
  /**
   * Index of the highlighted grid item; a negative value means the all-scenes entry is highlighted
   * instead.
   */
  private int mSelectIndex = -1;
  private View mRootView;
  private RoundRectRelativeLayout mRoundRectContentLayout;
  private Activity mActivity;
  private TextView tvLandAllSceneView;
  /**
   * True while the exit animation runs, so repeated dismiss calls do not restart it; cleared when
   * the animation ends.
   */
  private boolean dismissAnimDisplay;

  public LandSencePopup(Activity activity) {
    super(activity);
    this.mActivity = activity;
    init();
  }

  private void init() {
    initView();
    // Window animations are off, so only the view animations from startEnterAnim and startExitAnim
    // play.
    setAnimationStyle(0);
    // A zero color gives the window a fully transparent background behind the rounded content.
    setBackgroundDrawable(new ColorDrawable(0));
    setFocusable(true);
    setOutsideTouchable(true);
  }

  private void initView() {
    this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds36);
    this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
    this.mRootView = LayoutInflater.from(this.mActivity).inflate(R.layout.ala_exclusive_scene_land_pop_layout, (ViewGroup) null);
    this.tvLandAllSceneView = (TextView) this.mRootView.findViewById(R.id.tv_land_allscene);
    this.tvLandAllSceneView.setOnClickListener(this);
    this.mBdGridView = (BdGridView) this.mRootView.findViewById(R.id.ala_live_land_scene_gridview);
    this.mAdapter = new AlaLiveExclusiveSceneAdapter(this.mActivity, false);
    this.mAdapter.setOnItemSelectedListener(this);
    this.mBdGridView.setAdapter(this.mAdapter);
    this.mRoundRectContentLayout.addView(this.mRootView, new ViewGroup.LayoutParams(-1, -1));
    setContentView(this.mRoundRectContentLayout);
    // Clipping is off so the window may be placed and sized beyond the screen bounds.
    setClippingEnabled(false);
  }

  /**
   * Does nothing when the activity is finishing or the session is null or not ready. Example:
   * selectIndex 2 clears the all-scenes highlight and marks item 2, while selectIndex -1 paints
   * the all-scenes view with the session's chosen gradient and clears the grid selection.
   */
  public void show(AlaLiveMultiSession multiSession, int selectIndex) {
    if (this.mActivity.isFinishing()) {
      return;
    }
    if (multiSession == null || !multiSession.isDataOk()) {
      return;
    }
    this.mSelectIndex = selectIndex;
    this.mAlaLiveMultiSession = multiSession;
    if (this.mAdapter != null) {
      this.mAdapter.setDatas(this.mAlaLiveMultiSession.getSessionList());
      if (this.mSelectIndex >= 0) {
        checkAllSenceView(false);
        this.mAdapter.updateSelectIndex(this.mSelectIndex);
      } else {
        checkAllSenceView(true);
        this.mAdapter.updateSelectIndex(-1);
      }
    }
    // Without this container nothing can anchor the window, so the popup is not shown, although
    // the adapter data has already been updated.
    View parent = this.mActivity.getWindow().getDecorView().findViewById(16908290);
    if (parent == null) {
      return;
    }
    this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
    this.mRealGravity = 5;
    int landscapeWidth = getLandscapeWidth();
    int landscapeHeight = getLandscapeHeight();
    setWidth(landscapeWidth);
    setHeight(landscapeHeight);
    // anchored at the bottom right corner
    showAtLocation(parent, 85, 0, 0);
    fullScreenImmersive(this.mRoundRectContentLayout);
    startEnterAnim();
  }

  /**
   * isCheck true paints the session's chosen colors as a gradient; false uses the landscape
   * drawable. Skipped until show has stored a session.
   */
  private void checkAllSenceView(boolean isCheck) {
    if (this.mAlaLiveMultiSession == null) {
      return;
    }
    ExclusiveSenceUtils.updateViewBg(this.mActivity, this.tvLandAllSceneView, isCheck, this.mAlaLiveMultiSession.getChoseColorStart(), this.mAlaLiveMultiSession.getChoseColorEnd(), false);
  }

  @Override
  public void onClick(View v) {
    // dismiss runs first, so the listener is called while the exit animation is still playing; -1
    // and null data mark the all-scenes choice.
    if (v == this.tvLandAllSceneView) {
      dismiss();
      if (this.mOnLandSenceSelectListener != null) {
        this.mOnLandSenceSelectListener.onLandSenceSelect(true, this.tvLandAllSceneView, -1, null);
      }
    }
  }

  @Override
  public void dismiss() {
    // When no animation could start, the window closes at once.
    if (!startExitAnim()) {
      realDismiss();
    }
  }

  public void realDismiss() {
    super.dismiss();
  }

  /**
   * Returns true when the close is handled by an animation, either one already running or one
   * started here; false when there is no content view or the gravity has no matching animation.
   */
  private boolean startExitAnim() {
    if (getContentView() == null) {
      return false;
    }
    if (this.dismissAnimDisplay) {
      return true;
    }
    TranslateAnimation anim = null;
    switch (this.mRealGravity) {
      case 5:
        // Moves the content from its place to one full width of itself to the right.
        anim = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
        break;
      case 80:
        anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        break;
    }
    if (anim != null) {
      anim.setDuration(250L);
      anim.setInterpolator(new LinearInterpolator());
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // The window actually closes here, 250 ms after the slide starts.
          LandSencePopup.this.realDismiss();
          LandSencePopup.this.dismissAnimDisplay = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      getContentView().startAnimation(anim);
      this.dismissAnimDisplay = true;
      return true;
    }
    return false;
  }

  private void startEnterAnim() {
    if (getContentView() == null) {
      return;
    }
    TranslateAnimation anim = null;
    switch (this.mRealGravity) {
      case 5:
        anim = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
        break;
      case 80:
        anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        break;
    }
    if (anim != null) {
      anim.setDuration(250L);
      anim.setInterpolator(new LinearInterpolator());
      getContentView().startAnimation(anim);
    }
  }

  private int getLandscapeWidth() {
    return ScreenHelper.getRealScreenHeight(this.mActivity);
  }

  private int getLandscapeHeight() {
    return ScreenHelper.getRealScreenHeight(this.mActivity);
  }

  /**
   * Reapplies the size and corner radii after a rotation. Only value 2 recomputes them; for any
   * other value both sizes stay 0, and update receives 0 by 0.
   */
  public void onScreenOrientationChanged(int orientation) {
    if (this.mActivity.getWindow().getDecorView().findViewById(16908290) == null) {
      return;
    }
    int parentWidth = 0;
    int parentHeight = 0;
    switch (orientation) {
      case 1:
        break;
      case 2:
        this.mRealGravity = 5;
        parentWidth = getLandscapeWidth();
        parentHeight = getLandscapeHeight();
        this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
        break;
    }
    update(parentWidth, parentHeight);
  }

  @Override
  public void finishHost(int from) {
    dismiss();
  }

  @Override
  public void onItemSelected(View v, int index, AlaSceneData data) {
    dismiss();
    if (this.mOnLandSenceSelectListener != null) {
      this.mOnLandSenceSelectListener.onLandSenceSelect(false, v, index, data);
    }
  }

  private void fullScreenImmersive(View view) {
    if (Build.VERSION.SDK_INT >= 19) {
      // fullscreen, stable layout, sticky immersive
      view.setSystemUiVisibility(5380);
    }
  }

  public void setOnLandSenceSelectListener(OnLandSenceSelectListener listener) {
    this.mOnLandSenceSelectListener = listener;
  }
}
