/*
 * Builds its two children in code: the notes image at the top-start corner and a Fresco cover
 * centred over it. One infinite, linear ObjectAnimator spins the cover. start begins the spin from
 * 0; pauseAnimation and resumeAnimation hold and continue it; cancelAnimation stops it and puts
 * the cover upright. Sizes can be set at any time, and each child keeps its gravity.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.minivideo.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The music record of a video page: a round cover that turns (one turn in 5 s) while the video
 * plays, with the notes beside it.
 */
public class ImmersionRotationAnimView extends FrameLayout {
    private final SimpleDraweeView cover;
    private final ImageView notes;
    private final ObjectAnimator rotation;

    public ImmersionRotationAnimView(Context context) {
        this(context, null);
    }

    public ImmersionRotationAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        notes = new ImageView(context);
        notes.setImageResource(R.drawable.immersion_rotation_notes);
        // Added first, so the cover, added after it, is drawn above the notes wherever they
        // overlap.
        addView(notes, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        cover = new SimpleDraweeView(context);
        cover.setImageResource(R.drawable.immersion_rotation_cover);
        addView(cover, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Animates the cover's rotation property from 0 to 360 degrees. At 5000 ms per turn that
        // is 72 degrees a second, and linear timing keeps the speed even as each turn wraps.
        rotation = ObjectAnimator.ofFloat(cover, "rotation", 0f, 360f);
        rotation.setDuration(5000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setNotesAnimSize(int width, int height) {
        notes.setLayoutParams(new LayoutParams(width, height, Gravity.TOP | Gravity.START));
    }

    public void setRotationCoverSize(int width, int height) {
        cover.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void setImageUrl(String url) {
        cover.setImageURI(url);
    }

    public boolean isStarted() {
        // Stays true from start until cancel, including while paused.
        return rotation.isStarted();
    }

    public void start() {
        rotation.start();
    }

    public void pauseAnimation() {
        // Pause and resume keep the current angle; both do nothing if the animator has not been
        // started.
        rotation.pause();
    }

    public void resumeAnimation() {
        rotation.resume();
    }

    public void cancelAnimation() {
        rotation.cancel();
        // Cancel leaves the cover at whatever angle it reached, so it is set back to 0 here.
        cover.setRotation(0f);
    }
}
