/*
 * A Builder collects the vibrator, the timing array and optional amplitudes, and build hands them
 * to the helper. vibrateStart picks the richest form the platform allows. On API 26 and later,
 * with matching amplitudes and amplitude control, it plays a waveform with strengths; otherwise it
 * plays a plain waveform, and before API 26 it uses the old pattern call.
 */
package com.baidu.minivideo.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Plays one vibration pattern (timings in ms, with their amplitudes where the device has them).
 */
public class VibrateHelper {
    private final Vibrator vibrator;
    private final long[] timings;
    private final int[] amplitudes;

    private VibrateHelper(Builder builder) {
        vibrator = builder.vibrator;
        timings = builder.timings;
        amplitudes = builder.amplitudes;
    }

    public void vibrateStart() {
        // A missing vibrator, or one without vibration hardware, makes the call do nothing.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Amplitudes are used only when there is one per timing: 3 timings with 2 amplitudes fall
        // back to the plain waveform.
        if (Build.VERSION.SDK_INT >= 26 && amplitudes != null && amplitudes.length == timings.length
                && vibrator.hasAmplitudeControl()) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
        } else if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
        } else {
            // The repeat index -1 in every branch plays the pattern once, without looping.
            vibrator.vibrate(timings, -1);
        }
    }

    public static class Builder {
        private final Vibrator vibrator;
        private final long[] timings;
        private int[] amplitudes;

        public Builder(Vibrator vibrator, long[] timings, Context context) {
            this.vibrator = vibrator;
            // The array is kept by reference, so later edits by the caller change the pattern.
            this.timings = timings;
        }

        public Builder setAmplitudes(int[] amplitudes) {
            this.amplitudes = amplitudes;
            return this;
        }

        public VibrateHelper build() {
            return new VibrateHelper(this);
        }
    }
}
