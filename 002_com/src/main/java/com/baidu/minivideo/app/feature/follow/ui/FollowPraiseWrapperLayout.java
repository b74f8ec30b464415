/*
 * A praise button view that inflates layout_praise_wrapper, then stacks a static icon under a
 * centered 22dp Lottie animation, which starts hidden. setPraiseAnimationState(true) hides the
 * animation and shows the unliked icon. setPraiseAnimationState(false) shows the liked icon and
 * sets the public praised flag. setLikeIconState picks either icon and hides the animation without
 * touching praised.
 */
package com.baidu.minivideo.app.feature.follow.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.minivideo.R;
import com.baidu.minivideo.utils.DisplayUtils;

public class FollowPraiseWrapperLayout extends FrameLayout {

    private Context mContext;
    private ImageView praiseIcon;
    private LottieAnimationView praiseAnimation;
    public boolean praised;

    public FollowPraiseWrapperLayout(@NonNull Context context) {
        this(context, null);
    }

    public FollowPraiseWrapperLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.layout_praise_wrapper, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        praiseIcon = new ImageView(mContext);
        praiseIcon.setImageResource(R.drawable.followvideo_unlike_icon);
        addView(praiseIcon);
        praiseAnimation = new LottieAnimationView(mContext);
        praiseAnimation.setImageAssetsFolder("images_big/");
        praiseAnimation.setAnimation("followpage_double_praise.json");
        // The 22dp square is converted to pixels and centered by FrameLayout gravity. It is added
        // after the icon, so it draws on top.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dip2px(getContext(), 22f), DisplayUtils.dip2px(getContext(), 22f));
        layoutParams.gravity = Gravity.CENTER;
        addView(praiseAnimation, layoutParams);
        praiseAnimation.setVisibility(View.GONE);
    }


    public void cancelAnimation() {
        // Cancels only while playing, so it does nothing on a hidden or finished animation.
        if (praiseAnimation != null && praiseAnimation.isAnimating()) {
            praiseAnimation.cancelAnimation();
        }
    }

    public void setPraiseAnimationState(boolean reset) {
        if (praiseAnimation != null) {
            if (reset) {
                // After a praise the animation is cancelled; otherwise it is rewound to progress
                // 0. praised is never cleared here, so once set, every later reset takes the
                // cancel branch.
                if (praised) {
                    praiseAnimation.cancelAnimation();
                } else {
                    praiseAnimation.setProgress(0);
                }
                praiseAnimation.setVisibility(GONE);
                praiseIcon.setImageResource(R.drawable.followvideo_unlike_icon);
                praiseIcon.setVisibility(VISIBLE);
            } else {
                // The animation's visibility and progress are left as they are; only the static
                // icon changes.
                praiseIcon.setImageResource(R.drawable.followvideo_like_icon);
                praiseIcon.setVisibility(VISIBLE);
                praised = true;
            }
        }
    }

    /**
     * Unlike setPraiseAnimationState, this neither resets the animation's progress nor updates
     * praised.
     */
    public void setLikeIconState(boolean like) {
        if (like) {
            praiseIcon.setImageResource(R.drawable.followvideo_like_icon);
        } else {
            praiseIcon.setImageResource(R.drawable.followvideo_unlike_icon);
        }
        praiseAnimation.setVisibility(GONE);
        praiseIcon.setVisibility(VISIBLE);
    }
}
