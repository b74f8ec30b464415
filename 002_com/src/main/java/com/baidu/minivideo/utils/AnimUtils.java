package com.baidu.minivideo.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The fades a guide's text comes and goes with (300 ms).
 */
public class AnimUtils {

    public static Animation getShowAnimation(Context context) {
        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        return anim;
    }

    public static Animation getHideAnimation(Context context) {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(300);
        return anim;
    }
}
