/*
 * Shows the charm card as a partial-screen panel over a transparent window, sliding it in from the
 * bottom in portrait or from the right in landscape and sliding it out before the activity really
 * finishes. onCreate builds an AlaCharmMainView and keeps it hidden, onStart reveals and animates
 * it once, and onAttachedToWindow and onConfigurationChanged size the window and panel through
 * updateWindow. Every finish() call is routed through doExitAnimation, whose mIsStarting and
 * mIsFinishing checks keep the exit from running twice or during the entry slide. Bus listeners
 * close the panel or refresh follow state, and a layout listener re-hides system UI when the
 * landscape width changes.
 */
package com.baidu.tieba.ala.charm;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.Message;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.ActivityPendingTransitionFactory;
import com.baidu.live.tbadk.BaseActivity;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;
import com.baidu.live.utils.AlaLiveScreenHelper;
import com.baidu.live.utils.StatusBarHelper;
import com.baidu.tieba.ala.charm.view.AlaCharmMainView;

public class ALaCharmCardActivity extends BaseActivity<ALaCharmCardActivity> implements View.OnTouchListener {
    private AlaCharmMainView mMainView;
    private View mRootView;
    /**
     * Posts the delayed system UI hiding; all its pending callbacks are cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Makes the entry animation run only on the first onStart, not again after the activity comes
     * back from the background.
     */
    private boolean hasStarted = false;
    /**
     * True while the entry animation plays; doExitAnimation does nothing during that time.
     */
    private boolean mIsStarting = false;
    /**
     * Set once the exit animation starts, so repeated finish() calls don't start another one.
     */
    private boolean mIsFinishing = false;
    /**
     * Last screen width seen; updateWindow sets it and mGlobalListener compares against it to
     * detect a new landscape width.
     */
    private int mScreenWidth;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int[] screenSize = BdUtilHelper.getScreenDimensions(ALaCharmCardActivity.this.getPageContext().getPageActivity());
            // Acts only in landscape and only when the width changed, e.g. a 1080x1920 screen
            // turning to 1920x1080: 1920 > 1080 and 1920 differs from the stored 1080, so 1920 is
            // recorded and later layouts at 1920 are skipped.
            if (screenSize[0] > screenSize[1] && screenSize[0] != mScreenWidth) {
                mScreenWidth = screenSize[0];
                if (UtilHelper.canUseStyleImmersiveSticky()) {
                    // Hiding is delayed 300 ms and posted on mHandler so onDestroy can cancel it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlaLiveScreenHelper.hideSystemUI(mMainView.getView());
                        }
                    }, 300);
                }
            }
        }
    };

    /**
     * Any message with this id closes the panel through closeActivity.
     */
    CustomMessageListener closeRoomListener = new CustomMessageListener(2913083) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            closeActivity();
        }
    };

    private CustomMessageListener attentionListener = new CustomMessageListener(2001115) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (!(customResponsedMessage instanceof UpdateAttentionMessage)) {
                return;
            }
            UpdateAttentionMessage attentionMessage = (UpdateAttentionMessage) customResponsedMessage;
            if (attentionMessage != null && attentionMessage.getData() != null && !StringUtils.isNull(attentionMessage.getData().toUid)) {
                // On success the follow button takes the new state; on failure it is set back to
                // the opposite of the requested state.
                if (attentionMessage.getData().isSucc) {
                    if (mMainView != null) {
                        mMainView.updateFollowBtnStatus(attentionMessage.getData().toUid, attentionMessage.getData().isAttention);
                    }
                    Message<?> msg = attentionMessage.getmOrginalMessage();
                    // The toast is shown only when the original request was tagged with this
                    // page's unique id, so follow changes started elsewhere update the button
                    // silently.
                    if (msg == null || msg.getTag() == null || !msg.getTag().equals(getUniqueId())) {
                        return;
                    }
                    if (attentionMessage.getData().isAttention) {
                        getPageContext().showToast(getResources().getString(R.string.sdk_attention_success_toast));
                    } else {
                        getPageContext().showToast(getResources().getString(R.string.sdk_unfollow_success_toast));
                    }
                } else {
                    if (mMainView != null) {
                        mMainView.updateFollowBtnStatus(attentionMessage.getData().toUid, !attentionMessage.getData().isAttention);
                    }
                    Message<?> msg = attentionMessage.getmOrginalMessage();
                    // The failure text is shown under the same tag check as the success toast.
                    if (msg != null && msg.getTag() != null && msg.getTag().equals(getUniqueId())) {
                        getPageContext().showToast(attentionMessage.getData().errorString);
                    }
                }
            }
        }
    };

    CustomMessageListener updateOnlineCountListener = new CustomMessageListener(2913096) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage.getData() != null && customResponsedMessage.getData() instanceof Long) {
                Long totalGuestCount = (Long) customResponsedMessage.getData();
                if (mMainView != null) {
                    mMainView.updateGuestCount(totalGuestCount);
                }
            }
        }
    };
    /**
     * Also closes the panel through closeActivity when its message id arrives.
     */
    private CustomMessageListener mClosePanelPageListener = new CustomMessageListener(2913054) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            closeActivity();
        }
    };

    private void doEnterAnimation() {
        // Marks the panel as entering so an early tap cannot begin the exit; the flag clears when
        // the slide ends.
        mIsStarting = true;
        Animation animation = null;
        // Direction follows the real screen orientation: from the right in landscape, from the
        // bottom otherwise.
        if (UtilHelper.getRealScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sdk_in_from_right);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sdk_in_from_bottom);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsStarting = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRootView.startAnimation(animation);
    }

    private void doExitAnimation() {
        // Ignored while already leaving or still entering, so a finish() during the entry slide is
        // dropped rather than queued.
        if (mIsFinishing || mIsStarting) {
            return;
        }
        Animation animation = null;
        if (UtilHelper.getRealScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sdk_out_to_right);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sdk_out_to_bottom);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the base finish directly; this class's own finish() would re-enter
                // doExitAnimation, which returns at once because mIsFinishing is set.
                ALaCharmCardActivity.super.finish();
                ActivityPendingTransitionFactory.enterExitAnimation(getPageContext(), 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Set before the animation starts so any finish() arriving meanwhile returns early.
        mIsFinishing = true;
        mRootView.startAnimation(animation);
    }

    private void updateWindow() {
        // Sizes the window and panel to the current screen and hooks touch and layout listeners;
        // it runs on attach and again on each configuration change.
        Window window = getWindow();
        if (window != null) {
            final int[] size = BdUtilHelper.getScreenDimensions(getPageContext().getPageActivity());
            View decorView = window.getDecorView();
            // Touches on the decor view reach onTouch, which closes the card on a down event.
            decorView.setOnTouchListener(this);
            // Without immersive sticky in portrait, the window is made the screen height minus the
            // status bar and pinned to the bottom.
            if (!UtilHelper.canUseStyleImmersiveSticky() && size[1] > size[0]) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = size[1] - BdUtilHelper.getStatusBarHeight(getPageContext().getPageActivity());
                lp.gravity = Gravity.BOTTOM;
                getWindowManager().updateViewLayout(decorView, lp);
            }
            // Baseline for mGlobalListener, so a layout at this same width does not trigger
            // hiding.
            mScreenWidth = size[0];
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
            if (mMainView.getView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams parentLp = (FrameLayout.LayoutParams) mMainView.getView().getLayoutParams();
                // Portrait: full width, 0.618 of the height, at the bottom; a 1080x1920 screen
                // gives 1080x1186 since the cast drops the .56. Landscape: a square whose side is
                // the screen height, at the top right, e.g. 1080x1080 on 1920x1080.
                if (size[1] > size[0]) {
                    parentLp.width = size[0];
                    parentLp.height = (int) (size[1] * 0.618d);
                    parentLp.gravity = Gravity.BOTTOM;
                } else {
                    parentLp.width = size[1];
                    parentLp.height = size[1];
                    parentLp.gravity = Gravity.RIGHT | Gravity.TOP;
                }
                mMainView.getView().setLayoutParams(parentLp);
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including from touches and finishAfterShowGift, goes through the exit
        // animation instead of closing at once.
        doExitAnimation();
    }

    public void finishAfterShowGift() {
        // Returns RESULT_OK with need_show_gift_panel set to true to the caller, then closes with
        // the exit animation.
        Intent intent = new Intent();
        intent.putExtra("need_show_gift_panel", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window attributes are set here, once the decor view is attached to the window manager.
        updateWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMainView != null) {
            // Landscape hides system UI and the status bar, portrait restores them; then the main
            // view and window are resized for the new screen.
            if (UtilHelper.getRealScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
                AlaLiveScreenHelper.hideSystemUI(mMainView.getView());
                StatusBarHelper.setStatusBarVisible(getActivity(), false);
            } else {
                AlaLiveScreenHelper.showSystemUI(mMainView.getView());
                StatusBarHelper.setStatusBarVisible(getActivity(), true);
            }
            mMainView.onScreenSizeChange();
            updateWindow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsAddSwipeBackLayout(false);
        super.onCreate(savedInstanceState);
        // When the base setup has already finished the activity, nothing below runs and mRootView
        // also stays null.
        if (isFinishing()) {
            return;
        }
        mMainView = new AlaCharmMainView(this);
        mRootView = mMainView.getView();
        setContentView(mRootView);
        registerListener(mClosePanelPageListener);
        registerListener(closeRoomListener);
        registerListener(attentionListener);
        ActivityPendingTransitionFactory.enterExitAnimation(getPageContext(), 0);
        mIsStarting = false;
        // Kept invisible until onStart shows it and starts the entry slide, so it does not appear
        // before animating.
        mRootView.setVisibility(View.INVISIBLE);
        // Starting in landscape hides system UI at once, the same way onConfigurationChanged does.
        if (UtilHelper.getRealScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
            AlaLiveScreenHelper.hideSystemUI(mMainView.getView());
            StatusBarHelper.setStatusBarVisible(getActivity(), false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMainView is null-checked here. The onCreate early return on isFinishing can leave
        // it null.
        if (mMainView != null) {
            mMainView.onDestory();
        }
        // Drops the pending delayed hideSystemUI so it cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Unhooks the layout listener from the decor view before the reference is cleared.
        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalListener);
        mGlobalListener = null;
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!hasStarted) {
            mRootView.setVisibility(View.VISIBLE);
            doEnterAnimation();
            hasStarted = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // Only a down event is consumed; a down on any view other than the one with id
        // ala_charm_detail_id starts the animated close.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            consumed = true;
            if (v.getId() != R.id.ala_charm_detail_id) {
                finish();
            }

        }
        return consumed;
    }


}
