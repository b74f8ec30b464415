package com.baidu.minivideo.union;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Keeps the union service's work going: an hour after each start it tells the TimeHourListener
 * (which starts the service again), and at each start it reports the package running in front.
 */
public final class InterceptManager {
    public interface TimeHourListener {
        void onTimeOut();
    }

    public interface RunPkgListener {
        void onPkgName(String pkgName);
    }

    private static final long HOUR_MS = 60L * 60 * 1000;

    private final Context context;
    private final TimeHourListener timeListener;
    private final RunPkgListener pkgListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hourTimeout = new Runnable() {
        @Override
        public void run() {
            timeListener.onTimeOut();
        }
    };

    private InterceptManager(Context context, TimeHourListener timeListener, RunPkgListener pkgListener) {
        this.context = context;
        this.timeListener = timeListener;
        this.pkgListener = pkgListener;
    }

    public static InterceptManager self(Context context, TimeHourListener timeListener, RunPkgListener pkgListener) {
        return new InterceptManager(context, timeListener, pkgListener);
    }

    /** A new start: the hour is counted from now. */
    public void resetInterceptState(Intent intent) {
        handler.removeCallbacks(hourTimeout);
    }

    /** Reports the package in front and arms the hour's timeout. */
    public void checkStartCommand(Intent intent, int flags, int startId) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && process.pkgList.length > 0) {
                    pkgListener.onPkgName(process.pkgList[0]);
                    break;
                }
            }
        }
        handler.removeCallbacks(hourTimeout);
        handler.postDelayed(hourTimeout, HOUR_MS);
    }

    /** The service ends: no more timeouts. */
    public void clearIntercept() {
        handler.removeCallbacks(hourTimeout);
    }
}
