/*
 * Base for each challenge sub-panel: the constructor builds the view once through createView,
 * gives it the shared background and a click listener that does nothing. show docks that view at
 * the bottom of the container it is given. The entry effect depends on the previous panel's
 * height: a slide-in, no animation, or a 300 ms height animation, and onShow follows once the view
 * is in place. Subclasses may override getPanelHeight, onShow, beforeHide, hide and onBackKeyDown,
 * whose base versions do nothing or return defaults.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

public abstract class AlaChallengePanelBaseView {
    /**
     * Default panel height in pixels. It is read from the application's resources, not from
     * mContext.
     */
    private final int NORMAL_PANEL_HEIGHT = TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.sdk_tbds589);
    protected Context mContext;
    protected IAlaChallengePanelController mController;
    protected View mRootView;

    protected abstract View createView();

    public AlaChallengePanelBaseView(Context context, IAlaChallengePanelController iAlaChallengePanelController) {
        this.mContext = context;
        this.mController = iAlaChallengePanelController;
        // With a null context no view is built, and show later returns at once.
        if (this.mContext == null) {
            return;
        }
        // createView runs inside this constructor, before a subclass's own field initializers have
        // run.
        this.mRootView = createView();
        if (this.mRootView != null) {
            // Swallow clicks so they don't reach the panel container, which closes the panel
            this.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            this.mRootView.setBackgroundResource(R.drawable.ala_challenge_panel_bg);
        }
    }

    protected int getPanelHeight() {
        return this.NORMAL_PANEL_HEIGHT;
    }

    /**
     * i is the previous panel's height in pixels, or 0 when there was none.
     */
    protected void show(FrameLayout frameLayout, int i) {
        if (frameLayout == null || this.mRootView == null) {
            return;
        }
        // A View can have only one parent, so it is detached first. Otherwise addView would throw.
        if (this.mRootView.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.mRootView.getParent();
            if (viewGroup instanceof ViewGroup) {
                viewGroup.removeView(this.mRootView);
            }
        }
        if (this.mRootView.getLayoutParams() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, getPanelHeight());
            // 80 is Gravity.BOTTOM, which keeps the panel docked at the bottom of the full-screen
            // container.
            layoutParams.gravity = 80;
            frameLayout.addView(this.mRootView, layoutParams);
        } else {
            // Later shows reuse the existing params, including any height the resize animation
            // last wrote.
            frameLayout.addView(this.mRootView);
        }
        if (i <= 0) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.sdk_push_up_in);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AlaChallengePanelBaseView.this.onShow();
                }
            });
            this.mRootView.startAnimation(loadAnimation);
        } else if (i == getPanelHeight()) {
            onShow();
        } else {
            // Animate the height from the previous panel's height to this one's
            ValueAnimator ofInt = ValueAnimator.ofInt(i, getPanelHeight());
            ofInt.setDuration(300L);
            ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (valueAnimator != null) {
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) AlaChallengePanelBaseView.this.mRootView.getLayoutParams();
                        // Each frame writes the animated height into the layout params. The last
                        // frame equals getPanelHeight.
                        layoutParams2.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        AlaChallengePanelBaseView.this.mRootView.setLayoutParams(layoutParams2);
                    }
                }
            });
            ofInt.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    AlaChallengePanelBaseView.this.onShow();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
            ofInt.start();
        }
    }

    protected void onShow() {
    }

    /**
     * AlaChallengePanel uses this for the exit animation before it detaches the root.
     */
    protected void startAnimation(Animation animation) {
        this.mRootView.startAnimation(animation);
    }

    protected void beforeHide() {
    }

    protected void hide() {
    }

    protected boolean onBackKeyDown() {
        // false means the back press is not consumed. AlaChallengePanel.onBackKeyDown returns this
        // value.
        return false;
    }
}
