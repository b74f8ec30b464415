/*
 * Shows a temporary prop card, either a red potion or a smoke bomb, over a parent view. The
 * constructor inflates one shared layout and builds an appear, hold and disappear chain.
 * setParentView and setAnimatorListenerAdapter supply the container and an end callback. startAnim
 * places the view at the parent's top or bottom, fills in the prop's image and texts, plays the
 * chain, and removes the view when the chain ends. setParentView must be called before startAnim.
 */
package com.baidu.tieba.ala.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;

public class PkRankPropAnim extends RelativeLayout implements PkRankAnim {
    AnimatorListenerAdapter animatorListenerAdapter;
    RelativeLayout content;
    ImageView contentImg;
    TextView contentTip;
    TextView contentTitle;
    ImageView coverImg;
    ViewGroup parentView;
    private AnimatorSet animationAppearSet = new AnimatorSet();
    private AnimatorSet animationDisAppearSet = new AnimatorSet();
    private AnimatorSet animationSet = new AnimatorSet();
    /**
     * True places the card at the top with the top cover; false pins it to the parent's bottom
     * with the bottom cover and an extra top margin on the content.
     */
    private boolean isHost;
    /**
     * 1 shows the potion card and 2 the smoke card; any other value keeps whatever image and texts
     * the inflated layout already has.
     */
    private int propType;

    public PkRankPropAnim(Context context, boolean isHost, int propType) {
        super(context);
        this.isHost = isHost;
        this.propType = propType;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ala_pk_rank_prop_layout, this);
        this.coverImg = (ImageView) findViewById(R.id.pk_rank_prop_bg_cover);
        this.content = (RelativeLayout) findViewById(R.id.pk_rank_prop_content);
        this.contentImg = (ImageView) findViewById(R.id.pk_rank_prop_img);
        this.contentTitle = (TextView) findViewById(R.id.pk_rank_prop_title);
        this.contentTip = (TextView) findViewById(R.id.pk_rank_prop_tip);
        ObjectAnimator coverFadeIn = ObjectAnimator.ofFloat(this.coverImg, "alpha", 0.0f, 1.0f);
        coverFadeIn.setDuration(300L);
        coverFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator coverFadeOut = ObjectAnimator.ofFloat(this.coverImg, "alpha", 1.0f, 0.0f);
        coverFadeOut.setDuration(300L);
        coverFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        // The scale animators get no duration, so they run for the animator default of 300 ms,
        // matching the 300 ms cover fades.
        ObjectAnimator contentScaleInX = ObjectAnimator.ofFloat(this.content, "scaleX", 0.0f, 1.0f);
        ObjectAnimator contentScaleInY = ObjectAnimator.ofFloat(this.content, "scaleY", 0.0f, 1.0f);
        ObjectAnimator contentScaleOutX = ObjectAnimator.ofFloat(this.content, "scaleX", 1.0f, 0.0f);
        ObjectAnimator contentScaleOutY = ObjectAnimator.ofFloat(this.content, "scaleY", 1.0f, 0.0f);
        ObjectAnimator contentFadeOut = ObjectAnimator.ofFloat(this.content, "alpha", 1.0f, 0.0f);
        this.animationAppearSet.play(coverFadeIn).with(contentScaleInX).with(contentScaleInY);
        // The 3000 ms passed to after() delays the disappear set, so the card holds for three
        // seconds before the content shrinks to zero and fades out together with the cover.
        this.animationDisAppearSet.play(coverFadeOut).with(contentScaleOutX).with(contentScaleOutY).with(contentFadeOut).after(3000L);
        // Timeline: 0-300 ms appear, 300-3300 ms hold, 3300-3600 ms disappear.
        this.animationSet.play(this.animationAppearSet).before(this.animationDisAppearSet);
    }

    /**
     * Converts dp to pixels with the system display density and rounds to the nearest pixel by
     * adding 0.5 before truncating. At density 2.0, 20 dp gives 40.5 and so 40 px; at 1.5 it gives
     * 30.5 and so 30 px.
     */
    public int dp2px(float f) {
        return (int) ((f * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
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
            this.parentView.addView(this, layoutParams);
        } else {
            // 12 = ALIGN_PARENT_BOTTOM
            layoutParams.addRule(12);
            this.parentView.addView(this, layoutParams);
            this.coverImg.setImageResource(R.drawable.pk_rank_black_cover_bottom);
            ((RelativeLayout.LayoutParams) this.content.getLayoutParams()).topMargin = dp2px(20.0f);
        }
        if (this.propType == 1) {
            this.contentImg.setImageResource(R.drawable.pk_rank_red_potion);
            this.contentTitle.setText(R.string.sdk_pk_rank_potion);
            this.contentTip.setText(R.string.sdk_pk_rank_potion_title);
        } else if (this.propType == 2) {
            this.contentImg.setImageResource(R.drawable.pk_rank_boom);
            this.contentTitle.setText(R.string.sdk_pk_rank_smoke);
            this.contentTip.setText(R.string.sdk_pk_rank_smoke_tip);
        }
        // Added before the caller's listener, so the view has already been removed from the parent
        // when that callback runs.
        this.animationSet.addListener(new AnimatorListenerAdapter() { // from class: com.baidu.tieba.ala.view.anim.PkRankPropAnim.1
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                PkRankPropAnim.this.parentView.removeView(PkRankPropAnim.this);
            }
        });
        this.animationSet.addListener(this.animatorListenerAdapter);
        // 0 is View.VISIBLE.
        this.content.setVisibility(0);
        this.coverImg.setVisibility(0);
        this.animationSet.start();
    }
}
