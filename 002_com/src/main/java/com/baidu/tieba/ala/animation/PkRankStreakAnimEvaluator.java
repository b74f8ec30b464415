/*
 * Maps animation progress to a value that overshoots and returns.
 */
package com.baidu.tieba.ala.animation;

import android.animation.TypeEvaluator;

/**
 * The winning-streak badge's pop: it grows past its end value by a fifth over the first 60% of
 * the time, then settles back to it.
 */
public class PkRankStreakAnimEvaluator implements TypeEvaluator<Float> {
    private static final float PEAK = 1.2f;
    private static final float PEAK_AT = 0.6f;

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // Example: fraction 0.3 gives 0.6, fraction 0.6 gives 1.2, fraction 0.8 gives 1.2 - 0.2 ×
        // 0.2 / 0.4 = 1.1, and fraction 1 gives exactly 1. The overshoot is a fifth of the
        // distance from start to end.
        float progress = fraction < PEAK_AT ? fraction / PEAK_AT * PEAK
                : PEAK - (PEAK - 1f) * (fraction - PEAK_AT) / (1f - PEAK_AT);
        return startValue + (endValue - startValue) * progress;
    }
}
