package com.tb.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the live SDK's repackaged Lottie view (com.tb.airbnb.lottie, not served): the served
 * Lottie view under the repackaged name.
 */
public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
