/*
 * Landscape popup that lists scenes in a grid next to an all-scenes entry. show fills the adapter
 * from the session and highlights either the given index or the all-scenes entry. It then sizes
 * the window, anchors it to the activity's content view and slides it in. Picking a scene, picking
 * all scenes and the host callback each go through dismiss. dismiss plays a slide-out and calls
 * realDismiss when the animation ends, while realDismiss closes at once. The gravity field set in
 * show and onScreenOrientationChanged decides the slide direction for both animations.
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
     * Used only to pick the animation direction. 5 slides horizontally, 80 slides vertically, and
     * any other value skips the animation.
     */
    private int mRealGravity;
    private View mRootView;
    private RoundRectRelativeLayout mRoundRectContentLayout;
    private float mRoundRectRadius;
    private TextView tvLandAllSceneView;
    /**
     * True while the exit animation runs. Repeated dismiss calls then neither restart it nor close
     * the window early. It is reset once the window has closed.
     */
    private boolean dismissAnimDisplay = false;
    /**
     * Session index to highlight in the grid. A negative value highlights the all-scenes entry
     * instead.
     */
    private int mSelectIndex = -1;
    private Activity mActivity = null;

    public LandSencePopup(Activity activity) {
        super(activity);
        this.mActivity = activity;
        init();
    }

    public void setOnLandSenceSelectListener(OnLandSenceSelectListener onLandSenceSelectListener) {
        this.mOnLandSenceSelectListener = onLandSenceSelectListener;
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // If no exit animation could start, because there is no content view or the gravity is
        // unknown, the window closes right away.
        if (!startExitAnim()) {
            realDismiss();
        }
    }

    public void show(AlaLiveMultiSession alaLiveMultiSession, int i) {
        // Returns early when the activity is finishing or the session has no usable data, and
        // nothing is updated.
        if (this.mActivity.isFinishing() || alaLiveMultiSession == null || !alaLiveMultiSession.isDataOk()) {
            return;
        }
        this.mSelectIndex = i;
        this.mAlaLiveMultiSession = alaLiveMultiSession;
        if (this.mAdapter != null) {
            this.mAdapter.setDatas(this.mAlaLiveMultiSession.getSessionList());
            // Exactly one highlight is on. Index 2 clears the all-scenes background and selects
            // grid row 2. Index -1 paints the all-scenes entry and clears the grid selection.
            if (this.mSelectIndex >= 0) {
                checkAllSenceView(false);
                this.mAdapter.updateSelectIndex(this.mSelectIndex);
            } else {
                checkAllSenceView(true);
                this.mAdapter.updateSelectIndex(-1);
            }
        }
        // The content view is the anchor for showAtLocation. Without it, the adapter has already
        // been updated but no window appears.
        View contentView = this.mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // Only the first and fourth corner arguments get the radius; the other two stay square.
        this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
        this.mRealGravity = 5;
        int landscapeWidth = getLandscapeWidth();
        int landscapeHeight = getLandscapeHeight();
        setWidth(landscapeWidth);
        setHeight(landscapeHeight);
        // Gravity 85 pins the window to the bottom-right of the anchor with no offset, where the
        // slide-in from the right ends.
        showAtLocation(contentView, 85, 0, 0);
        fullScreenImmersive(this.mRoundRectContentLayout);
        startEnterAnim();
    }

    private void checkAllSenceView(boolean selected) {
        if (this.mAlaLiveMultiSession == null) {
            return;
        }
        // Always paints with landscape sizing and the session's own pair of colors, not a
        // per-scene pair.
        ExclusiveSenceUtils.updateViewBg(this.mActivity, this.tvLandAllSceneView, selected, this.mAlaLiveMultiSession.getChoseColorStart(), this.mAlaLiveMultiSession.getChoseColorEnd(), false);
    }

    /**
     * Only the value 2 recomputes the size and corners. For any other value, width and height stay
     * 0 when they are passed to update.
     */
    public void onScreenOrientationChanged(int i) {
        if (this.mActivity.getWindow().getDecorView().findViewById(android.R.id.content) == null) {
            return;
        }
        int width = 0;
        int height = 0;
        switch (i) {
            case 2:
                this.mRealGravity = 5;
                width = getLandscapeWidth();
                height = getLandscapeHeight();
                this.mRoundRectContentLayout.setCornerRadius(this.mRoundRectRadius, 0.0f, 0.0f, this.mRoundRectRadius);
                break;
        }
        update(width, height);
    }

    /**
     * Closes the window without animation. It is called when the slide-out ends, and by dismiss
     * when no animation runs.
     */
    public void realDismiss() {
        super.dismiss();
    }

    private void init() {
        initView();
        // Style 0 turns off the window's own transition, so only the view translations below are
        // seen.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void initView() {
        // Radius in whole pixels, applied to the content layout's corners in show and on
        // orientation change.
        this.mRoundRectRadius = this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sdk_ds36);
        this.mRoundRectContentLayout = new RoundRectRelativeLayout(this.mActivity);
        this.mRootView = LayoutInflater.from(this.mActivity).inflate(R.layout.ala_exclusive_scene_land_pop_layout, null);
        this.tvLandAllSceneView = (TextView) this.mRootView.findViewById(R.id.tv_land_allscene);
        this.tvLandAllSceneView.setOnClickListener(this);
        this.mBdGridView = (BdGridView) this.mRootView.findViewById(R.id.ala_live_land_scene_gridview);
        // The adapter is built in landscape mode, and this popup receives the row taps itself
        // through onItemSelected.
        this.mAdapter = new AlaLiveExclusiveSceneAdapter(this.mActivity, false);
        this.mAdapter.setOnItemSelectedListener(this);
        this.mBdGridView.setAdapter(this.mAdapter);
        // -1 and -1 mean match parent, so the inflated layout fills the rounded container that
        // becomes the window content.
        this.mRoundRectContentLayout.addView(this.mRootView, new ViewGroup.LayoutParams(-1, -1));
        setContentView(this.mRoundRectContentLayout);
        // Clipping off lets the window extend past the screen area the window manager would
        // otherwise confine it to.
        setClippingEnabled(false);
    }

    /**
     * Both getters return the real screen height, so the window is square with that side.
     */
    private int getLandscapeWidth() {
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    private int getLandscapeHeight() {
        return ScreenHelper.getRealScreenHeight(this.mActivity);
    }

    private void startEnterAnim() {
        if (getContentView() == null) {
            return;
        }
        TranslateAnimation translateAnimation = null;
        switch (this.mRealGravity) {
            case 5:
                // Offsets are relative to the view itself. x moves from one full width to 0, so
                // the popup slides in from the right over 250 ms. Case 80 does the same from one
                // full height below.
                translateAnimation = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                break;
        }
        if (translateAnimation != null) {
            translateAnimation.setDuration(250L);
            translateAnimation.setInterpolator(new LinearInterpolator());
            getContentView().startAnimation(translateAnimation);
        }
    }

    /**
     * Returns true when a slide-out is already running or has just started, which tells dismiss
     * not to close the window itself.
     */
    private boolean startExitAnim() {
        if (getContentView() == null) {
            return false;
        }
        if (this.dismissAnimDisplay) {
            return true;
        }
        TranslateAnimation translateAnimation = null;
        switch (this.mRealGravity) {
            case 5:
                translateAnimation = new TranslateAnimation(1, 0.0f, 1, 1.0f, 1, 0.0f, 1, 0.0f);
                break;
            case 80:
                translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                break;
        }
        if (translateAnimation != null) {
            translateAnimation.setDuration(250L);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    // The window closes first, then the flag resets so a later dismiss can animate
                    // again.
                    LandSencePopup.this.realDismiss();
                    LandSencePopup.this.dismissAnimDisplay = false;
                }
            });
            getContentView().startAnimation(translateAnimation);
            // From here until the end callback, any further dismiss is absorbed by the early
            // return above.
            this.dismissAnimDisplay = true;
            return true;
        }
        return false;
    }

    @Override // com.baidu.live.view.web.HostCallback
    public void finishHost(int i) {
        dismiss();
    }

    @Override // com.baidu.tieba.ala.liveroom.exclusive.AlaLiveExclusiveSceneAdapter.OnItemSelectedListener
    public void onItemSelected(View view, int i, AlaSceneData alaSceneData) {
        // The close starts before the listener runs. The false first argument marks a grid pick,
        // and the tapped position and scene are passed on.
        dismiss();
        if (this.mOnLandSenceSelectListener != null) {
            this.mOnLandSenceSelectListener.onLandSenceSelect(false, view, i, alaSceneData);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The all-scenes entry reports true with position -1 and no scene, the counterpart of the
        // false flag sent for grid picks.
        if (view == this.tvLandAllSceneView) {
            dismiss();
            if (this.mOnLandSenceSelectListener != null) {
                this.mOnLandSenceSelectListener.onLandSenceSelect(true, this.tvLandAllSceneView, -1, null);
            }
        }
    }

    private void fullScreenImmersive(View view) {
        // Applied only on API 19 or later; earlier devices keep their current system UI state.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(5380);
        }
    }
}
