/*
 * Makes up progress over time instead of measuring work. Once attached it reports onStart, then
 * every 50 ms on the main thread reports onProgress with a value moved linearly from start to end
 * by elapsed uptime. It reports onComplete once the duration has passed. Detaching stops the ticks
 * but not the clock.
 */
package com.baidu.minivideo.app.feature.basefunctions.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Progress that runs from start to end over a set time once attached, then completes.
 */
public class TimedProgressProvider extends PluginTask {
    private static final long STEP_MS = 50;

    private final float mStart;
    private final float mEnd;
    private final long mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 until the first attach and set only once, so a re-attach resumes from the time already
     * elapsed instead of starting over.
     */
    private long mStartTime = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            ProgressListener receiver = getProgressReceiver();
            if (receiver == null) {
                return;
            }
            // The tick that finds the time is up reports completion and does not post again.
            if (isCompleted()) {
                receiver.onComplete(TimedProgressProvider.this);
            } else {
                receiver.onProgress(TimedProgressProvider.this, getProgress());
                mHandler.postDelayed(this, STEP_MS);
            }
        }
    };

    public TimedProgressProvider(float start, float end, long ms) {
        mStart = start;
        mEnd = end;
        mDuration = ms;
    }

    @Override
    protected void onAttach() {
        if (mStartTime < 0) {
            mStartTime = SystemClock.uptimeMillis();
        }
        getProgressReceiver().onStart(this, getProgress());
        mHandler.postDelayed(mTick, STEP_MS);
    }

    @Override
    protected void onDetach() {
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public float getProgress() {
        if (mStartTime < 0) {
            return mStart;
        }
        // Example: start 0.2, end 0.8, 1000 ms, 250 ms elapsed gives part 0.25 and progress 0.2 +
        // 0.6 × 0.25 = 0.35. Past the duration, part stays 1. A zero or negative duration jumps
        // straight to end.
        float part = mDuration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration);
        return mStart + (mEnd - mStart) * part;
    }

    @Override
    public boolean isCompleted() {
        return mStartTime >= 0 && SystemClock.uptimeMillis() - mStartTime >= mDuration;
    }
}
