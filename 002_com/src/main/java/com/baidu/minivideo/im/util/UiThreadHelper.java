/*
 * Two static helpers. One runs a callback on the main thread through a handler bound to the main
 * looper, and the other walks the resumed activity's class chain to match a class name.
 */
package com.baidu.minivideo.im.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.minivideo.app.entity.MyAppState;

/**
 * Runs IM callbacks on the main thread, and tells which screen is in front.
 */
public class UiThreadHelper {
    /**
     * Bound to the main looper, so anything posted here runs on the main thread whatever the
     * caller's thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; elsewhere it runs later, after
        // the messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Whether the resumed activity is of the class with that name (or a subclass of it). */
    public static boolean isForeground(String className) {
        Activity activity = MyAppState.get().getResumedActivity();
        // Climbs superclasses up to Object and compares full class names; no resumed activity
        // gives false.
        for (Class<?> c = activity == null ? null : activity.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
