/*
 * Shows a looping Lottie spinner centred over a full-size default cover image, running the
 * animation only while the view is visible.
 */
package com.baidu.minivideo.app.feature.index.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.minivideo.R;

public class ImmersionLoadingView extends FrameLayout {

    private LottieAnimationView animationView;

    public ImmersionLoadingView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ImmersionLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ImmersionLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        animationView = new LottieAnimationView(context);
        animationView.setAnimation("loading_white_more.json");
        // Repeats forever, so it must be cancelled when the view is hidden, as onVisibilityChanged
        // does.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        // A square spinner 22 dp on each side, converted to pixels for this screen.
        int wh = UnitUtils.dip2px(context, 22f);
        addView(animationView, new LayoutParams(wh, wh, Gravity.CENTER));

        ImageView cover = new ImageView(context);
        cover.setImageResource(R.drawable.player_default_cover);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 keeps the cover behind the spinner, which was added first.
        addView(cover, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            animationView.playAnimation();
        } else {
            animationView.cancelAnimation();
        }
    }
}
