/*
 * Shows a timed "first blood" banner over a parent view. The constructor inflates a top or bottom
 * layout and builds the animator chain once. setParentView and setAnimatorListenerAdapter supply
 * the container and an end callback. startAnim then attaches the view, plays the chain and
 * detaches the view when the chain ends. setParentView must be called before startAnim, because
 * startAnim adds the view to that parent.
 */
package com.baidu.tieba.ala.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.live.sdk.R;

public class AlaFirstBloodAnim extends RelativeLayout implements PkRankAnim {
    /**
     * Caller's listener, attached to the whole chain on each startAnim call so it hears when the
     * banner finishes.
     */
    AnimatorListenerAdapter animatorListenerAdapter;
    ImageView coverImg;
    ImageView firstBloodImg;
    ViewGroup parentView;
    public AnimatorSet animationSet1 = new AnimatorSet();
    public AnimatorSet animationSet2 = new AnimatorSet();
    public AnimatorSet animationSet3 = new AnimatorSet();
    public AnimatorSet animationSet = new AnimatorSet();
    /**
     * True picks the top layout and top cover image; false picks the bottom ones and pins the view
     * to the parent's bottom edge.
     */
    boolean isHost;

    public AlaFirstBloodAnim(Context context, boolean isHost) {
        super(context);
        this.isHost = isHost;
        init(context);
    }

    private void init(Context context) {
        if (this.isHost) {
            LayoutInflater.from(context).inflate(R.layout.ala_pk_rank_firstblood_top_layout, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.ala_pk_rank_firstblood_bottom_layout, this);
        }
        this.coverImg = (ImageView) findViewById(R.id.first_blood_cover);
        this.firstBloodImg = (ImageView) findViewById(R.id.first_blood_img);
        ObjectAnimator coverFadeIn = ObjectAnimator.ofFloat(this.coverImg, "alpha", 0.0f, 1.0f);
        coverFadeIn.setDuration(300L);
        coverFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // The image starts at five times its size and shrinks to normal; these animators get no
        // duration, so they use the animator default of 300 ms and end together with the cover
        // fade-in.
        ObjectAnimator imgScaleX = ObjectAnimator.ofFloat(this.firstBloodImg, "scaleX", 5.0f, 1.0f);
        ObjectAnimator imgScaleY = ObjectAnimator.ofFloat(this.firstBloodImg, "scaleY", 5.0f, 1.0f);
        ObjectAnimator imgFadeOut = ObjectAnimator.ofFloat(this.firstBloodImg, "alpha", 1.0f, 0.0f);
        ObjectAnimator coverFadeOut = ObjectAnimator.ofFloat(this.coverImg, "alpha", 1.0f, 0.0f);
        coverFadeOut.setDuration(300L);
        coverFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animationSet1.play(coverFadeIn).with(imgScaleX).with(imgScaleY);
        // after(3000L) puts a 3000 ms delay ahead of this fade-out, so the banner holds still for
        // three seconds once it has appeared.
        this.animationSet3.play(coverFadeOut).with(imgFadeOut).after(3000L);
        // Sets 2 and 3 both start when set 1 ends, giving 0-300 ms fade in and shrink, 300-3300 ms
        // hold, and 3300-3600 ms fade out.
        this.animationSet.play(this.animationSet1).before(this.animationSet2).before(this.animationSet3);
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter animatorListenerAdapter) {
        this.animatorListenerAdapter = animatorListenerAdapter;
    }

    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    @Override // com.baidu.tieba.ala.view.anim.PkRankAnim
    public void startAnim() {
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        if (this.isHost) {
            this.coverImg.setImageResource(R.drawable.pk_rank_black_cover_top);
        } else {
            // 12 = ALIGN_PARENT_BOTTOM
            layoutParams.addRule(12);
            this.coverImg.setImageResource(R.drawable.pk_rank_black_cover_bottom);
        }
        this.parentView.addView(this, layoutParams);
        // Listeners run in the order they were added, so the caller's callback fires before the
        // view is removed from the parent.
        this.animationSet.addListener(this.animatorListenerAdapter);
        this.animationSet.addListener(new AnimatorListenerAdapter() { // from class: com.baidu.tieba.ala.view.anim.AlaFirstBloodAnim.1
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // Detaches the banner from its parent once the chain ends, so no view is left
                // behind.
                AlaFirstBloodAnim.this.parentView.removeView(AlaFirstBloodAnim.this);
            }
        });
        // 0 is View.VISIBLE.
        this.firstBloodImg.setVisibility(0);
        this.coverImg.setVisibility(0);
        this.animationSet.start();
    }
}
