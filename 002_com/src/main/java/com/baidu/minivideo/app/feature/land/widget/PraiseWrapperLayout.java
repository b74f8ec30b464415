/*
 * A frame layout holding one image view whose icon shows the praised or unpraised state.
 * bindEntity sets the icon from the entity without animation, setPraisedAnim changes it and adds a
 * scale bounce when praising, and cancelAnimation stops any bounce.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;

/**
 * The detail page's praise heart: the liked or unliked icon, with a short bounce when a praise is
 * added. jumpFlag marks a heart that a double tap made jump.
 */
public class PraiseWrapperLayout extends FrameLayout {
    public boolean jumpFlag;
    private final ImageView praiseIcon;

    public PraiseWrapperLayout(Context context) {
        this(context, null);
    }

    public PraiseWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child is built in code and starts unliked, so the heart shows a state before any
        // bind.
        praiseIcon = new ImageView(context);
        praiseIcon.setImageResource(R.drawable.followvideo_unlike_icon);
        addView(praiseIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPraisedState(boolean praised) {
        praiseIcon.setImageResource(praised ? R.drawable.followvideo_like_icon : R.drawable.followvideo_unlike_icon);
    }

    /** cancel: the praise was taken back (unliked icon); otherwise the liked icon bounces in. */
    public void setPraisedAnim(boolean cancel) {
        // Any running bounce is stopped first, so a quick praise, cancel, praise sequence starts
        // the bounce from its first frame instead of stacking.
        cancelAnimation();
        setPraisedState(!cancel);
        if (!cancel) {
            // Scales from 60% to full size around the icon's centre (pivots of 0.5 relative to
            // itself) over 300 ms.
            Animation bounce = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(300);
            praiseIcon.startAnimation(bounce);
        }
    }

    public void cancelAnimation() {
        praiseIcon.clearAnimation();
    }

    /** Shows the entity's praise state: the detail's praise, or the feed's like without a detail. */
    public void bindEntity(BaseEntity entity) {
        // A null entity leaves the current icon untouched rather than resetting it to unliked.
        if (entity == null) {
            return;
        }
        if (entity.landDetail != null) {
            // Any non-zero status counts as praised. The detail branch wins whenever landDetail
            // exists, so a landDetail without praise shows unliked even if likeEntity says liked.
            setPraisedState(entity.landDetail.praise != null && entity.landDetail.praise.status != 0);
        } else {
            setPraisedState(entity.likeEntity != null && entity.likeEntity.status != 0);
        }
    }
}
