/*
 * Plays the opening animation of a ranked PK match: a full-size alpha video, or a still image when
 * there is no video view or no URL, with the two players' info panels sliding in from left and
 * right and their streak badges then popping in. The host calls updateAnimParams first, which
 * builds the tree (this → mAnimLayout → video, still image, two half-width parents each holding a
 * PkRankStartInfoView), then setData, then startAnim. The video's end or error, or a three-second
 * timer on the still-image path, reports completion through Callback.onAnimEnd. stopAnim and
 * release cancel what a run started.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.alphavideo.IAlphaVideoView;
import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.data.PkRankStartAnimData;

import java.util.ArrayList;
import java.util.List;

public class PkRankStartAnimView extends FrameLayout {
    /**
     * Reference height of the artwork in design units; updateAnimParams divides by it to turn the
     * other two constants into fractions of the real height.
     */
    private static final float ANIM_HEIGHT = 414.0f; // 比例宽高，计算 Margin
    private static final int DURATION_ANIM_INFO = 400;
    /**
     * Design-unit gap between the two panels: each panel gets half of what remains after both
     * margins and this gap, so the gap ends up between them.
     */
    private static final float SPACE_HEIGHT = 42.0f; // 高度间距
    /**
     * Design-unit distance from the top edge to the current panel and from the bottom edge to the
     * rival panel.
     */
    private static final float VERTICAL_MARGIN = 58.0f;

    private FrameLayout mAnimLayout;
    /**
     * Notified when the video ends or fails, or when the still-image timer fires; may be null.
     */
    private Callback mCallback;
    private PkRankStartInfoView mCurrentInfoChildView;
    private FrameLayout mCurrentInfoParentView;
    /**
     * Pending still-image timer posted by startAnim, kept so stopAnim can remove it.
     */
    private Runnable mDefaultEndRunnable;
    private ImageView mDefaultImageView;
    /**
     * Slide-in set of the latest run, plus its streak stage if any; canceled before a new one is
     * built and by stopAnim.
     */
    private AnimatorSet mInfoAnimSet;
    private PkRankStartInfoView mRivalInfoChildView;
    private FrameLayout mRivalInfoParentView;
    /**
     * Alpha video view obtained through MessageManager; stays null when no view is returned, and
     * startAnim then uses the still image.
     */
    private IAlphaVideoView mVideoView;

    public interface Callback {
        void onAnimEnd();
    }

    public PkRankStartAnimView(Context context) {
        super(context);
        // Integer.MIN_VALUE is 0x80000000 as an ARGB color, a half-transparent black backdrop.
        setBackgroundColor(Integer.MIN_VALUE);
    }

    /**
     * Builds the current player's entrance: over 400 ms the panel fades in and slides from a
     * quarter of its parent's width to the left back to 0, so a 360 px parent starts it at
     * translationX -90. It reads the parent's layout width, so updateAnimParams must have run.
     */
    private AnimatorSet genCurrentInfoAnimSet() {
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(mCurrentInfoChildView,
            "translationX", new float[] {-(mCurrentInfoParentView.getLayoutParams().width * 0.25F), 0});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mCurrentInfoChildView, "alpha",
            new float[] {0, 1});
        AnimatorSet fixAnimSet = new AnimatorSet();
        fixAnimSet.setDuration(400);
        fixAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        fixAnimSet.playTogether(new Animator[] {translationXAnim, alphaAnim});
        fixAnimSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // setData left the panel GONE, so it appears only when its entrance starts, which
                // keeps it hidden through the start delay.
                PkRankStartAnimView.this.mCurrentInfoChildView.setVisibility(VISIBLE);
            }
        });

        return fixAnimSet;
    }

    /**
     * Mirror of genCurrentInfoAnimSet for the rival: the slide starts a quarter of the parent
     * width to the right (+90 for a 360 px parent) and moves back to 0.
     */
    private AnimatorSet genRivalInfoAnimSet() {
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(mRivalInfoChildView,
            "translationX", new float[] {mRivalInfoParentView.getLayoutParams().width * 0.25F, 0});
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRivalInfoChildView, "alpha",
            new float[] {0, 1});
        AnimatorSet fixAnimSet = new AnimatorSet();
        fixAnimSet.setDuration(400);
        fixAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        fixAnimSet.playTogether(new Animator[] {translationXAnim, alphaAnim});
        fixAnimSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                PkRankStartAnimView.this.mRivalInfoChildView.setVisibility(VISIBLE);
            }
        });

        return fixAnimSet;
    }

    /**
     * Creates the container on first use and re-attaches it when detached, for example by
     * release's removeAllViews; the cast holds because addView gave it FrameLayout params.
     */
    private void updateAnimLayout(int animWidth, int animHeight) {
        if (mAnimLayout == null) {
            mAnimLayout = new FrameLayout(getContext());
        }
        if (indexOfChild(mAnimLayout) < 0) {
            addView(mAnimLayout);
        }

        LayoutParams animLayoutParams = (LayoutParams) mAnimLayout.getLayoutParams();
        animLayoutParams.width = animWidth;
        animLayoutParams.height = animHeight;
        // 16 is Gravity.CENTER_VERTICAL, centering the container vertically in this view.
        animLayoutParams.gravity = 16;
        mAnimLayout.setLayoutParams(animLayoutParams);
    }

    /**
     * Needs the parent from updateCurrentInfoParentView, and does nothing without it. The child is
     * created once and added only when missing, so repeated calls don't stack copies.
     */
    private void updateCurrentInfoChildView() {
        if (mCurrentInfoParentView == null) {
            return;
        }
        if (mCurrentInfoChildView == null) {
            mCurrentInfoChildView = new PkRankStartInfoView(getContext(), false);
        }
        if (mCurrentInfoParentView.indexOfChild(mCurrentInfoChildView) < 0) {
            LayoutParams params = new LayoutParams(-2, -2);
            // 21 is Gravity.RIGHT | CENTER_VERTICAL, pressing the current panel against the inner
            // edge of its left-half parent.
            params.gravity = 21;
            mCurrentInfoParentView.addView(mCurrentInfoChildView, params);
        }
    }

    private void updateCurrentInfoParentView(int width, int height, int topMargin) {
        if (mCurrentInfoParentView == null) {
            mCurrentInfoParentView = new FrameLayout(getContext());
        }
        if (mAnimLayout.indexOfChild(mCurrentInfoParentView) < 0) {
            mAnimLayout.addView(mCurrentInfoParentView);
        }

        LayoutParams params = (LayoutParams) mCurrentInfoParentView.getLayoutParams();
        params.width = width;
        params.height = height;
        // 51 is Gravity.TOP | LEFT; with topMargin it pins this parent to the upper left half.
        params.gravity = 51;
        params.topMargin = topMargin;
        mCurrentInfoParentView.setLayoutParams(params);
    }

    /**
     * Still image for runs without video; built once, added after the video so it draws above it,
     * and kept GONE until startAnim chooses it.
     */
    private void updateDefaultImageView() {
        if (mDefaultImageView == null) {
            mDefaultImageView = new ImageView(getContext());
            mDefaultImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mDefaultImageView.setImageResource(R.drawable.pk_rank_start_anim_default);
        }
        if (mAnimLayout.indexOfChild(mDefaultImageView) < 0) {
            mAnimLayout.addView(mDefaultImageView, new ViewGroup.LayoutParams(
                -1, -1));
        }
        mDefaultImageView.setVisibility(GONE);
    }

    private void updateRivalInfoChildView() {
        if (mRivalInfoParentView == null) {
            return;
        }
        if (mRivalInfoChildView == null) {
            mRivalInfoChildView = new PkRankStartInfoView(getContext(), true);
        }
        if (mRivalInfoParentView.indexOfChild(mRivalInfoChildView) < 0) {
            LayoutParams params = new LayoutParams(-2, -2);
            // 19 is Gravity.LEFT | CENTER_VERTICAL, pressing the rival panel against the inner
            // edge of its right-half parent.
            params.gravity = 19;
            mRivalInfoParentView.addView(mRivalInfoChildView, params);
        }
    }

    private void updateRivalInfoParentView(int width, int height, int bottomMargin) {
        if (mRivalInfoParentView == null) {
            mRivalInfoParentView = new FrameLayout(getContext());
        }
        if (mAnimLayout.indexOfChild(mRivalInfoParentView) < 0) {
            mAnimLayout.addView(mRivalInfoParentView);
        }

        LayoutParams params = (LayoutParams) mRivalInfoParentView.getLayoutParams();
        params.width = width;
        params.height = height;
        // 85 is Gravity.BOTTOM | RIGHT; with bottomMargin it pins this parent to the lower right
        // half.
        params.gravity = 85;
        params.bottomMargin = bottomMargin;
        mRivalInfoParentView.setLayoutParams(params);
    }

    /**
     * Asks the message framework for a new alpha video view when there is none or the old one is
     * destroyed, and detaches the old view first. If the task returns no view, it returns without
     * attaching a view or setting a callback.
     */
    private void updateVideoView() {
        if ((this.mVideoView == null || this.mVideoView.isDestroyed())) {
            CustomResponsedMessage<?> msg = MessageManager.getInstance().runTask(
                2913181, IAlphaVideoView.class, getContext());
            if (msg != null && msg.getData() != null) {
                if (this.mVideoView != null) {
                    this.mAnimLayout.removeView(this.mVideoView.getView());
                }
                this.mVideoView = ((IAlphaVideoView) msg.getData());
            } else {
                return;
            }
        }
        if (this.mVideoView == null) {
            return;
        }
        if (this.mAnimLayout.indexOfChild(this.mVideoView.getView()) < 0) {
            // Index 0 keeps the video under the still image and both info panels.
            this.mAnimLayout.addView(this.mVideoView.getView(), 0, new ViewGroup.LayoutParams(
                -1, -1));
        }
        // Both a normal end and an error produce one onAnimEnd, so the host learns the run is over
        // either way.
        this.mVideoView.setCallback(new IAlphaVideoView.Callback() {
            public void onStart() {
            }

            public void onEnd() {
                if (mCallback != null) {
                    PkRankStartAnimView.this.mCallback.onAnimEnd();
                }
            }

            public void onError(int errorCode, String errorMsg) {
                onEnd();
            }
        });
        // Hidden until startAnim has a URL to play.
        this.mVideoView.getView().setVisibility(GONE);
    }

    /**
     * Stops the run, frees the video player and detaches the whole tree. The fields keep their
     * views, so a later updateAnimParams re-attaches them through its indexOfChild checks.
     */
    public void release() {
        stopAnim();
        if (this.mVideoView != null) {
            this.mVideoView.release();
        }
        removeAllViews();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Reaches only panels that updateAnimParams has created; before that the data is dropped.
     * Panels are hidden again so each run keeps them invisible until their entrance begins.
     */
    public void setData(PkRankStartAnimData currentData, PkRankStartAnimData rivalData) {
        if (mCurrentInfoChildView != null) {
            mCurrentInfoChildView.setData(currentData);
            mCurrentInfoChildView.setVisibility(GONE);
        }

        if (mRivalInfoChildView != null) {
            mRivalInfoChildView.setData(rivalData);
            mRivalInfoChildView.setVisibility(GONE);
        }
    }

    /**
     * Must follow updateAnimParams, which creates the still image used here. With a video view and
     * a non-empty URL the video plays and its callback ends the run; otherwise the still image
     * shows and onAnimEnd is posted after 3000 ms. Either way the panels animate on their own
     * timeline.
     */
    public void startAnim(String animUrl) {
        if (this.mVideoView != null && !TextUtils.isEmpty(animUrl)) {
            this.mDefaultImageView.setVisibility(GONE);
            this.mVideoView.getView().setVisibility(VISIBLE);
            this.mVideoView.play(animUrl);
        } else {
            if (this.mVideoView != null) {
                this.mVideoView.getView().setVisibility(GONE);
            }
            mDefaultImageView.setVisibility(VISIBLE);
            mDefaultEndRunnable = new Runnable() {
                public void run() {
                    if (mCallback != null) {
                        mCallback.onAnimEnd();
                    }
                }
            };
            postDelayed(mDefaultEndRunnable, 3000);
        }

        // Cancels the previous run's slide-ins so two sets don't drive the same panels.
        if (mInfoAnimSet != null) {
            mInfoAnimSet.cancel();
        }

        mInfoAnimSet = new AnimatorSet();
        // Only players with non-empty streak text yield an animator; the list stays null when
        // neither does.
        List<Animator> streakAnims = null;
        if (mCurrentInfoChildView != null) {
            Animator streakAnim = mCurrentInfoChildView.getStreakAnim();
            if (streakAnim != null) {
                streakAnims = new ArrayList<>();
                streakAnims.add(streakAnim);
            }
        }
        if (mRivalInfoChildView != null) {
            Animator streakAnim = mRivalInfoChildView.getStreakAnim();
            if (streakAnim != null) {
                if (streakAnims == null) {
                    streakAnims = new ArrayList<>();
                }
                streakAnims.add(streakAnim);
            }
        }

        if (streakAnims != null && !streakAnims.isEmpty()) {
            AnimatorSet streakAnimSet = new AnimatorSet();
            streakAnimSet.playTogether(streakAnims);

            // Both slide-ins run together, and the streak pops start when they finish.
            mInfoAnimSet.play(genCurrentInfoAnimSet())
                .with(genRivalInfoAnimSet())
                .before(streakAnimSet);
            // playTogether has already read the animators into the set, so clearing the list
            // doesn't affect playback.
            streakAnims.clear();
        } else {
            // Without streak badges only the two slide-ins run.
            mInfoAnimSet.playTogether(genCurrentInfoAnimSet(), genRivalInfoAnimSet());
        }
        // With streaks the timeline is 800 ms delay, 400 ms slide, then 440 ms badge pop, about
        // 1.64 s in total.
        mInfoAnimSet.setStartDelay(800);
        mInfoAnimSet.start();
    }

    /**
     * Cancels what a run started: the still-image timer, video playback (stopped and reset), the
     * info set, and each panel's streak animation and image loads. Each part is null-checked, so
     * it can be called before any run.
     */
    public void stopAnim() {
        if (mDefaultEndRunnable != null) {
            removeCallbacks(mDefaultEndRunnable);
        }
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView.reset();
        }
        if (mInfoAnimSet != null) {
            mInfoAnimSet.cancel();
        }
        if (mCurrentInfoChildView != null) {
            mCurrentInfoChildView.release();
        }
        if (mRivalInfoChildView != null) {
            mRivalInfoChildView.release();
        }
    }

    /**
     * Call whenever the animation size changes. Order matters: the container must exist before the
     * video and image go into it, and the panel parents before their children.
     */
    public void updateAnimParams(int animWidth, int animHeight) {
        updateAnimLayout(animWidth, animHeight);
        updateVideoView();
        updateDefaultImageView();

        // 信息区域尺寸按动画高度比例计算
        int width = (int) (animWidth * 0.5f);
        // For 720×828: width 360; height = (414−42−116)/414 × 828 × 0.5 = 256; margin = 828 ×
        // 58/414 = 116. The current panel covers y 116–372 and the rival y 456–712, leaving an 84
        // px gap, the 42-unit space scaled by 2.
        int height = (int) (((ANIM_HEIGHT - SPACE_HEIGHT - 2 * VERTICAL_MARGIN) / ANIM_HEIGHT) * animHeight * 0.5f);
        int margin = (int) ((animHeight * VERTICAL_MARGIN) / ANIM_HEIGHT);
        updateCurrentInfoParentView(width, height, margin);
        updateRivalInfoParentView(width, height, margin);
        updateCurrentInfoChildView();
        updateRivalInfoChildView();
    }
}
