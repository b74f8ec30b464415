/*
 * Base for the pages swapped inside the challenge panel. The constructor builds the page's view
 * through createView and gives it a background and a click listener that consumes taps. show
 * attaches that view bottom-aligned at the page height and picks one of three entry paths from the
 * previous page's height, each ending in onShow. Subclasses override the empty hooks and
 * getPanelHeight.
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
     * Default page height in pixels, read from a dimension resource; subclasses report another
     * height by overriding getPanelHeight.
     */
    private final int NORMAL_PANEL_HEIGHT = TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.sdk_tbds589);
    protected Context mContext;
    protected IAlaChallengePanelController mController;
    protected View mRootView;

    protected abstract View createView();

    /**
     * createView runs inside this constructor, before subclass field initializers, so it cannot
     * rely on them. With a null context no view is built, and show then does nothing.
     */
    public AlaChallengePanelBaseView(Context context, IAlaChallengePanelController controller) {
        this.mContext = context;
        this.mController = controller;
        if (this.mContext != null) {
            this.mRootView = createView();
            if (this.mRootView != null) {
                // Consume clicks so they do not reach the panel's dismissing root
                this.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                this.mRootView.setBackgroundResource(R.drawable.ala_challenge_panel_bg);
            }
        }
    }

    protected void beforeHide() {
    }

    protected void hide() {
    }

    protected boolean onBackKeyDown() {
        return false;
    }

    /**
     * height is the previous page's height, or 0 when no page was shown before.
     */
    protected void show(FrameLayout parent, int height) {
        if (parent != null && this.mRootView != null) {
            // Detaches the view from any earlier parent, since a View can have only one parent.
            if (this.mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.mRootView.getParent()).removeView(this.mRootView);
            }
            // On first attach the view gets full width, its own page height and bottom gravity.
            // Later attaches keep those params, including a height set by an earlier resize
            // animation.
            if (this.mRootView.getLayoutParams() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, getPanelHeight());
                params.gravity = 80;
                parent.addView(this.mRootView, params);
            } else {
                parent.addView(this.mRootView);
            }
            // A height of 0 or less slides the page up. A different height animates the layout
            // height over 300 ms; for example, from 400 to 600 the height steps through the values
            // in between. An equal height shows the page at once.
            if (height <= 0) {
                Animation animation = AnimationUtils.loadAnimation(this.mContext, R.anim.sdk_push_up_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation2) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation2) {
                        AlaChallengePanelBaseView.this.onShow();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation2) {
                    }
                });
                this.mRootView.startAnimation(animation);
            } else if (height != getPanelHeight()) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(height, getPanelHeight());
                valueAnimator.setDuration(300L);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (animation != null) {
                            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) AlaChallengePanelBaseView.this.mRootView.getLayoutParams();
                            params2.height = ((Integer) animation.getAnimatedValue()).intValue();
                            AlaChallengePanelBaseView.this.mRootView.setLayoutParams(params2);
                        }
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AlaChallengePanelBaseView.this.onShow();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                valueAnimator.start();
            } else {
                onShow();
            }
        }
    }

    /**
     * Lets the panel run its exit animation on the page's view.
     */
    protected void startAnimation(Animation animation) {
        this.mRootView.startAnimation(animation);
    }

    /**
     * Runs after the entry animation ends, or at once when the heights match.
     */
    protected void onShow() {
    }

    protected int getPanelHeight() {
        return this.NORMAL_PANEL_HEIGHT;
    }
}
