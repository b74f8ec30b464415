/*
 * Shows a first-blood badge over a parent view, plays it once and then removes itself. The
 * constructor picks the top or bottom layout from isHost, and init builds the whole timeline up
 * front. Callers must then give a parent through setParentView, and may give a listener, before
 * startAnim attaches the view and starts the combined set; the view detaches itself when the set
 * ends. On screen, the cover fades in while the badge shrinks from five times its size, then about
 * three seconds later both fade out together.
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
    AnimatorListenerAdapter animatorListenerAdapter;
    ImageView firstBloodImg;
    ImageView coverImg;
    ViewGroup parentView;
    boolean isHost;
    public AnimatorSet animationSet1 = new AnimatorSet();
    public AnimatorSet animationSet2 = new AnimatorSet();
    public AnimatorSet animationSet3 = new AnimatorSet();
    public AnimatorSet animationSet = new AnimatorSet();

    public AlaFirstBloodAnim(Context context, boolean isHost) {
        super(context);
        this.isHost = isHost;
        init(context);
    }

    private void init(Context context) {
        // isHost picks the layout here, and startAnim repeats the same choice for the cover
        // drawable and the vertical alignment, so the two places must stay in agreement.
        if (isHost) {
            LayoutInflater.from(context).inflate(R.layout.ala_pk_rank_firstblood_top_layout, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.ala_pk_rank_firstblood_bottom_layout, this);
        }
        coverImg = (ImageView) findViewById(R.id.first_blood_cover);
        firstBloodImg = (ImageView) findViewById(R.id.first_blood_img);

        ObjectAnimator coverAnim = ObjectAnimator.ofFloat(coverImg, "alpha", 0.0f, 1.0f);
        coverAnim.setDuration(300);
        coverAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // The badge scales from 5x down to 1x together with the cover fade-in, so it appears to
        // drop onto the screen.
        ObjectAnimator firstBloodAnimX = ObjectAnimator.ofFloat(firstBloodImg, "scaleX", 5f, 1f);
        ObjectAnimator firstBloodAnimY = ObjectAnimator.ofFloat(firstBloodImg, "scaleY", 5f, 1f);
        ObjectAnimator firstBloodAlpha = ObjectAnimator.ofFloat(firstBloodImg, "alpha", 1f, 0f);

        ObjectAnimator coverDisAppearAnim = ObjectAnimator.ofFloat(coverImg, "alpha", 1.0f, 0.0f);
        coverDisAppearAnim.setDuration(300);
        coverDisAppearAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet1.play(coverAnim).with(firstBloodAnimX).with(firstBloodAnimY);
        // Fade out after the badge has been shown for three seconds
        animationSet3.play(coverDisAppearAnim).with(firstBloodAlpha).after(3000);
        // Both before calls hang off the same builder, so animationSet2 and animationSet3 each
        // start when animationSet1 ends; animationSet3's own 3000 ms delay then holds the badge on
        // screen before the fade-out.
        animationSet.play(animationSet1).before(animationSet2).before(animationSet3);
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter adapter) {
        this.animatorListenerAdapter = adapter;
    }

    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    @Override
    public void startAnim() {
        // These are RelativeLayout params, so the ALIGN_PARENT_BOTTOM rule only takes effect when
        // parentView is a RelativeLayout; parentView must already be set when this runs.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isHost) {
            coverImg.setImageResource(R.drawable.pk_rank_black_cover_top);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            coverImg.setImageResource(R.drawable.pk_rank_black_cover_bottom);
        }
        parentView.addView(this, params);
        // Listeners are notified in the order they were added, so the caller's adapter sees
        // onAnimationEnd before the removal listener detaches this view.
        animationSet.addListener(animatorListenerAdapter);
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.removeView(AlaFirstBloodAnim.this);
            }
        });
        firstBloodImg.setVisibility(VISIBLE);
        coverImg.setVisibility(VISIBLE);
        animationSet.start();
    }

}
