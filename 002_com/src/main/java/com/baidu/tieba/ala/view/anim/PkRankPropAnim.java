/*
 * Shows a prop card with an image, a title and a tip, under a dark cover, over a parent view. It
 * holds the card for about three seconds, shrinks it away and then removes itself. The constructor
 * stores isHost and propType, and init inflates one layout and builds an appear set and a delayed
 * disappear set, chained in animationSet. startAnim needs setParentView called first. It places
 * the view at the top or bottom of the parent, fills the card from propType, attaches the view and
 * starts the chain, and an end listener detaches it again.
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
    ImageView coverImg;
    RelativeLayout content;
    ImageView contentImg;
    TextView contentTitle;
    TextView contentTip;
    ViewGroup parentView;
    private AnimatorSet animationAppearSet = new AnimatorSet();
    private AnimatorSet animationDisAppearSet = new AnimatorSet();
    AnimatorListenerAdapter animatorListenerAdapter;
    private AnimatorSet animationSet = new AnimatorSet();
    private boolean isHost;
    private int propType;

    public PkRankPropAnim(Context context, boolean isHost, int propType) {
        super(context);
        this.isHost = isHost;
        this.propType = propType;
        init(context);
    }

    /**
     * Converts dp to pixels using the system display density, rounding to the nearest pixel by
     * adding 0.5 before truncating. For example, at density 2.75, 20 dp gives 55.0 + 0.5 = 55.5,
     * which truncates to 55.
     */
    public int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ala_pk_rank_prop_layout, this);
        coverImg = (ImageView) findViewById(R.id.pk_rank_prop_bg_cover);
        content = (RelativeLayout) findViewById(R.id.pk_rank_prop_content);
        contentImg = (ImageView) findViewById(R.id.pk_rank_prop_img);
        contentTitle = (TextView) findViewById(R.id.pk_rank_prop_title);
        contentTip = (TextView) findViewById(R.id.pk_rank_prop_tip);

        ObjectAnimator coverHostAnim = ObjectAnimator.ofFloat(coverImg, "alpha", 0.0f, 1.0f);
        coverHostAnim.setDuration(300);
        coverHostAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator coverDisAppearAnim = ObjectAnimator.ofFloat(coverImg, "alpha", 1.0f, 0.0f);
        coverDisAppearAnim.setDuration(300);
        coverDisAppearAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // The card grows from zero to full size while the cover fades in; the disappear set
        // reverses the scale and also fades the card's alpha to zero.
        ObjectAnimator propAnimX = ObjectAnimator.ofFloat(content, "scaleX", 0f, 1f);
        ObjectAnimator propAnimY = ObjectAnimator.ofFloat(content, "scaleY", 0f, 1f);

        ObjectAnimator propDisAppearAnimX = ObjectAnimator.ofFloat(content, "scaleX", 1f, 0f);
        ObjectAnimator propDisAppearAnimY = ObjectAnimator.ofFloat(content, "scaleY", 1f, 0f);
        ObjectAnimator propDisAppearAlpha = ObjectAnimator.ofFloat(content, "alpha", 1f, 0f);

        animationAppearSet.play(coverHostAnim).with(propAnimX).with(propAnimY);

        // Disappear after the prop has been shown for three seconds
        animationDisAppearSet.play(coverDisAppearAnim).with(propDisAppearAnimX).with(propDisAppearAnimY).with(propDisAppearAlpha)
                .after(3000);

        // The disappear set only starts after the appear set ends, and its 3000 ms delay counts
        // from that point, so the card stays fully shown for about three seconds.
        animationSet.play(animationAppearSet).before(animationDisAppearSet);
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter adapter) {
        this.animatorListenerAdapter = adapter;
    }

    public void setParentView(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    @Override
    public void startAnim() {
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isHost) {
            coverImg.setImageResource(R.drawable.pk_rank_black_cover_top);
            parentView.addView(this, contentParams);
        } else {
            // On the non-host side the view sits against the parent's bottom edge, and the card is
            // pushed 20 dp down inside it by changing the card's existing layout params.
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentView.addView(this, contentParams);
            coverImg.setImageResource(R.drawable.pk_rank_black_cover_bottom);
            LayoutParams childRelativeLayoutParams = (LayoutParams) content.getLayoutParams();
            childRelativeLayoutParams.topMargin = dp2px(20f);
        }
        // Only propType 1 and 2 fill in the card; any other value leaves the image and texts as
        // the layout inflated them.
        if (propType == 1) {
            contentImg.setImageResource(R.drawable.pk_rank_red_potion);
            contentTitle.setText(R.string.sdk_pk_rank_potion);
            contentTip.setText(R.string.sdk_pk_rank_potion_title);
        } else if (propType == 2) {
            contentImg.setImageResource(R.drawable.pk_rank_boom);
            contentTitle.setText(R.string.sdk_pk_rank_smoke);
            contentTip.setText(R.string.sdk_pk_rank_smoke_tip);
        }

        // The removal listener is added before the caller's adapter, so the view is already
        // detached from parentView when the caller's onAnimationEnd runs. This is the reverse of
        // the order in AlaFirstBloodAnim.
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.removeView(PkRankPropAnim.this);
            }
        });
        animationSet.addListener(animatorListenerAdapter);
        // The card and cover are made visible right before the start, so they show even if the
        // layout had them hidden; their starting scale and alpha come from the animators.
        content.setVisibility(VISIBLE);
        coverImg.setVisibility(VISIBLE);
        animationSet.start();
    }

}
