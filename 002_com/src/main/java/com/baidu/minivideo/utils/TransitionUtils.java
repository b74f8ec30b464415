/*
 * Sets only an exit animation through overridePendingTransition, with no enter animation. Any
 * other type leaves the default transition.
 */
package com.baidu.minivideo.utils;

import android.app.Activity;

import com.baidu.minivideo.R;

/** Closing animations of a page: 2 slides it out to the right, 3 slides it down. */
public class TransitionUtils {

    public static void playTransition(Activity activity, int type) {
        if (type == 2) {
            activity.overridePendingTransition(0, R.anim.sdk_slide_out_right);
        } else if (type == 3) {
            activity.overridePendingTransition(0, R.anim.sdk_slide_out_bottom);
        }
    }
}
