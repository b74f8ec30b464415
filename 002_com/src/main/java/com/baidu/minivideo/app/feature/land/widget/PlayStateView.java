/*
 * An image view that pops in with a short scale animation when shown and disappears at once when
 * hidden.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class PlayStateView extends ImageView {

    public PlayStateView(Context context) {
        super(context);
    }

    public PlayStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private ScaleAnimation scaleAnimation;

    /**
     * The animation shrinks the view from 1.5 times to its normal size around its center over 100
     * ms. It is built on the first call and reused afterwards.
     */
    public void show() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
        }
        setVisibility(View.VISIBLE);
        setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    public void hide() {
        // Hides the view without any animation.
        setVisibility(View.GONE);
    }
}
