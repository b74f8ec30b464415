/*
 * Plays a PK rank opening effect: an alpha video, or a fallback still image, fills a layer of a
 * given size while two info views, one per side, slide and fade in, followed by their streak
 * badges when any exist. updateAnimParams must run first, because it builds the layer, the image
 * and both info views that setData and startAnim then use. startAnim picks the video or the image.
 * The owner hears of the end through Callback.onAnimEnd, fired by the video callback on end or
 * error, or by a 3000 ms timer on the image path. stopAnim undoes one run, and release also frees
 * the video and detaches all child views.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
     * Length of each side's slide-and-fade entrance, in milliseconds.
     */
    private static final int DURATION_ANIM_INFO = 400;
    private static final float ANIM_HEIGHT = 414f; // 播放动画效果高度
    private static final float SPACE_HEIGHT = 42f;
    private static final float VERTICAL_MARGIN = 58f;

    private Callback mCallback;

    /**
     * Layer sized by updateAnimParams that holds, bottom to top, the video view, the fallback
     * image and the two info parent boxes.
     */
    private FrameLayout mAnimLayout;
    private FrameLayout mCurrentInfoParentView;
    private PkRankStartInfoView mCurrentInfoChildView;
    private FrameLayout mRivalInfoParentView;
    private PkRankStartInfoView mRivalInfoChildView;

    private IAlphaVideoView mVideoView;
    private ImageView mDefaultImageView;

    private AnimatorSet mInfoAnimSet;

    /**
     * Pending end notice for the image path, kept so stopAnim can cancel it before it fires.
     */
    private Runnable mDefaultEndRunnable;

    public PkRankStartAnimView(Context context) {
        super(context);
        setBackgroundColor(Integer.MIN_VALUE);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Builds or resizes the whole tree for a width by height area. Each call reuses existing views
     * and re-adds only those that are not attached, so it can run again after release.
     */
    public void updateAnimParams(int width, int height) {
        updateAnimLayout(width, height);
        updateVideoView();
        updateDefaultImageView();
        // Each side gets half the width and a height scaled from the area height. With width 720
        // and height 1000, parentWidth is 360, parentHeight is 309 and parentMargin is 1000 * 58 /
        // 414 = 140.
        int parentWidth = (int) (width * 0.5f);
        int parentHeight = (int) (0.6183575f * height * 0.5f);
        int parentMargin = (int) (height * VERTICAL_MARGIN / 414f);
        updateCurrentInfoParentView(parentWidth, parentHeight, parentMargin);
        updateRivalInfoParentView(parentWidth, parentHeight, parentMargin);
        updateCurrentInfoChildView();
        updateRivalInfoChildView();
    }

    /**
     * Fills both info views and hides them, so they stay hidden until their entrance animators
     * show them. A null side reaches PkRankStartInfoView, which ignores it and keeps its previous
     * content.
     */
    public void setData(PkRankStartAnimData currentInfo, PkRankStartAnimData rivalInfo) {
        if (mCurrentInfoChildView != null) {
            mCurrentInfoChildView.setData(currentInfo);
            mCurrentInfoChildView.setVisibility(View.GONE);
        }
        if (mRivalInfoChildView != null) {
            mRivalInfoChildView.setData(rivalInfo);
            mRivalInfoChildView.setVisibility(View.GONE);
        }
    }

    /**
     * Call this after updateAnimParams and setData: the image path reads mDefaultImageView, and
     * the entrance animators read both parents' layout params, which only updateAnimParams
     * creates.
     */
    public void startAnim(String videoUrl) {
        // Falls back to the still image when no video view could be obtained or no URL is given,
        // and ends that path with a timer because no video will report an end.
        if (mVideoView == null || TextUtils.isEmpty(videoUrl)) {
            if (mVideoView != null) {
                mVideoView.getView().setVisibility(View.GONE);
            }
            mDefaultImageView.setVisibility(View.VISIBLE);
            mDefaultEndRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onAnimEnd();
                    }
                }
            };
            postDelayed(mDefaultEndRunnable, 3000);
        } else {
            mDefaultImageView.setVisibility(View.GONE);
            mVideoView.getView().setVisibility(View.VISIBLE);
            // On this path onAnimEnd comes from the video callback set in updateVideoView, on end
            // or on error.
            mVideoView.play(videoUrl);
        }

        // Cancels a previous run's entrance set so it does not keep animating the same views
        // alongside the new one.
        if (mInfoAnimSet != null) {
            mInfoAnimSet.cancel();
        }
        mInfoAnimSet = new AnimatorSet();
        // Streak animators are gathered only from sides whose badge text is non-empty, since
        // getStreakAnim returns null otherwise.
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
        // With at least one badge, both entrances run together and the badges pop afterwards as
        // one group. With none, only the two entrances play.
        if (streakAnims != null && !streakAnims.isEmpty()) {
            AnimatorSet streakAnimSet = new AnimatorSet();
            streakAnimSet.playTogether(streakAnims);
            mInfoAnimSet.play(genCurrentInfoAnimSet()).with(genRivalInfoAnimSet()).before(streakAnimSet);
            streakAnims.clear();
        } else {
            mInfoAnimSet.playTogether(genCurrentInfoAnimSet(), genRivalInfoAnimSet());
        }
        // Both sides stay hidden for the first 800 ms while the video or image is already showing.
        mInfoAnimSet.setStartDelay(800);
        mInfoAnimSet.start();
    }

    /**
     * Cancels the pending timer, stops and resets the video, cancels the entrance set, and lets
     * each info view cancel its badge animation and stop its image loads. Visibility is left
     * unchanged.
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
     * After stopAnim, frees the video view and detaches all children. The fields keep their
     * objects, so a later updateAnimParams re-adds them, and updateVideoView asks for a new video
     * view if the old one reports isDestroyed.
     */
    public void release() {
        stopAnim();
        if (mVideoView != null) {
            mVideoView.release();
        }
        removeAllViews();
    }

    /**
     * The cast holds because addView without params gives a FrameLayout child
     * FrameLayout.LayoutParams. Vertical centering places the layer in the middle of a taller
     * host.
     */
    private void updateAnimLayout(int width, int height) {
        if (mAnimLayout == null) {
            mAnimLayout = new FrameLayout(getContext());
        }
        if (indexOfChild(mAnimLayout) < 0) {
            addView(mAnimLayout);
        }
        LayoutParams lp = (LayoutParams) mAnimLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER_VERTICAL;
        mAnimLayout.setLayoutParams(lp);
    }

    /**
     * Obtains an IAlphaVideoView through a MessageManager task when none exists or the current one
     * is destroyed. If the task yields no data, the method returns and leaves the field as it was;
     * a null field keeps startAnim on the image path.
     */
    private void updateVideoView() {
        if (mVideoView == null || mVideoView.isDestroyed()) {
            CustomResponsedMessage<?> useTask = MessageManager.getInstance().runTask(2913181, IAlphaVideoView.class, getContext());
            if (useTask != null && useTask.getData() != null) {
                // A replaced video view is detached so only the new one sits in the layer.
                if (mVideoView != null) {
                    mAnimLayout.removeView(mVideoView.getView());
                }
                mVideoView = (IAlphaVideoView) useTask.getData();
            } else {
                return;
            }
        }
        if (mVideoView == null) {
            return;
        }
        if (mAnimLayout.indexOfChild(mVideoView.getView()) < 0) {
            // Index 0 keeps the video beneath the fallback image and both info views.
            mAnimLayout.addView(mVideoView.getView(), 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The callback is set on every call. An error is reported as an ordinary end, so a failed
        // video still yields onAnimEnd.
        mVideoView.setCallback(new IAlphaVideoView.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                if (mCallback != null) {
                    mCallback.onAnimEnd();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                onEnd();
            }
        });
        // Hidden until startAnim chooses the video path.
        mVideoView.getView().setVisibility(View.GONE);
    }

    /**
     * The fallback image is created once and appended above the video, and stays hidden until
     * startAnim takes the image path.
     */
    private void updateDefaultImageView() {
        if (mDefaultImageView == null) {
            mDefaultImageView = new ImageView(getContext());
            mDefaultImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mDefaultImageView.setImageResource(R.drawable.pk_rank_start_anim_default);
        }
        if (mAnimLayout.indexOfChild(mDefaultImageView) < 0) {
            mAnimLayout.addView(mDefaultImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mDefaultImageView.setVisibility(View.GONE);
    }

    /**
     * The current side's box hugs the top-left corner, pushed down by margin. The rival box
     * mirrors it at the bottom-right, so the two halves sit diagonally.
     */
    private void updateCurrentInfoParentView(int width, int height, int margin) {
        if (mCurrentInfoParentView == null) {
            mCurrentInfoParentView = new FrameLayout(getContext());
        }
        if (mAnimLayout.indexOfChild(mCurrentInfoParentView) < 0) {
            mAnimLayout.addView(mCurrentInfoParentView);
        }
        LayoutParams lp = (LayoutParams) mCurrentInfoParentView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.topMargin = margin;
        mCurrentInfoParentView.setLayoutParams(lp);
    }

    private void updateRivalInfoParentView(int width, int height, int margin) {
        if (mRivalInfoParentView == null) {
            mRivalInfoParentView = new FrameLayout(getContext());
        }
        if (mAnimLayout.indexOfChild(mRivalInfoParentView) < 0) {
            mAnimLayout.addView(mRivalInfoParentView);
        }
        LayoutParams lp = (LayoutParams) mRivalInfoParentView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = margin;
        mRivalInfoParentView.setLayoutParams(lp);
    }

    /**
     * The current info view is built with false, which in PkRankStartInfoView puts the name before
     * the avatar. Right gravity places it against its box's inner edge at the horizontal centre.
     */
    private void updateCurrentInfoChildView() {
        if (mCurrentInfoParentView == null) {
            return;
        }
        if (mCurrentInfoChildView == null) {
            mCurrentInfoChildView = new PkRankStartInfoView(getContext(), false);
        }
        if (mCurrentInfoParentView.indexOfChild(mCurrentInfoChildView) < 0) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mCurrentInfoParentView.addView(mCurrentInfoChildView, lp);
        }
    }

    /**
     * The rival side is built with true, which puts the avatar first. Left gravity keeps it
     * against its box's edge at the horizontal centre.
     */
    private void updateRivalInfoChildView() {
        if (mRivalInfoParentView == null) {
            return;
        }
        if (mRivalInfoChildView == null) {
            mRivalInfoChildView = new PkRankStartInfoView(getContext(), true);
        }
        if (mRivalInfoParentView.indexOfChild(mRivalInfoChildView) < 0) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mRivalInfoParentView.addView(mRivalInfoChildView, lp);
        }
    }

    /**
     * Slides the current info view in from the left while fading it from transparent to opaque.
     */
    private AnimatorSet genCurrentInfoAnimSet() {
        // With a parent width of 360, the slide starts at -90 px and ends at 0.
        ViewGroup.LayoutParams lp = mCurrentInfoParentView.getLayoutParams();
        // 此处都需要获取父布局宽度用于计算平移距离
        ObjectAnimator animationX = ObjectAnimator.ofFloat(mCurrentInfoChildView, "translationX", -lp.width * 0.25f, 0);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(mCurrentInfoChildView, "alpha", 0, 1.f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_ANIM_INFO);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animationX, animationY);
        // Visibility is restored only when this set actually starts, because setData left the view
        // GONE.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCurrentInfoChildView.setVisibility(View.VISIBLE);
            }
        });
        return animatorSet;
    }

    /**
     * Mirrors the current side: with a parent width of 360, the rival view starts 90 px to the
     * right and slides left to 0 while fading in.
     */
    private AnimatorSet genRivalInfoAnimSet() {
        ViewGroup.LayoutParams lp = mRivalInfoParentView.getLayoutParams();
        ObjectAnimator animationX = ObjectAnimator.ofFloat(mRivalInfoChildView, "translationX", lp.width * 0.25f, 0);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(mRivalInfoChildView, "alpha", 0, 1.f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION_ANIM_INFO);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animationX, animationY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRivalInfoChildView.setVisibility(View.VISIBLE);
            }
        });
        return animatorSet;
    }

    /**
     * Told when the opening effect finishes: after the video ends or fails, or 3000 ms after the
     * fallback image appears.
     */
    public interface Callback {
        void onAnimEnd();
    }
}
