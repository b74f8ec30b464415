/*
 * Keeps a consent flag and two queues of deferred work, one for the main thread and one for
 * background threads. init() must run first: it loads the saved flag, and without it agree() still
 * works but can't save the consent. postAfterAgreement() queues tasks while the flag is false.
 * agree() sets the flag once, saves it, drains both queues and dispatches each task through run().
 * All shared state is guarded by the instance lock, and tasks always run after the lock is
 * released.
 */
package com.baidu.minivideo.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's privacy consent. Until it is given, work that needs it is queued and runs once
 * agree() is called; the consent is kept across starts.
 */
public final class PrivacyManager {
    public static final PrivacyManager INSTANCE = new PrivacyManager();

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    /**
     * Null until init() runs; agree() checks for this and then skips saving.
     */
    private SharedPreferences prefs;
    private boolean agreed;
    private final List<Runnable> mainTasks = new ArrayList<>();
    private final List<Runnable> backgroundTasks = new ArrayList<>();

    private PrivacyManager() {
    }

    public synchronized void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        agreed = prefs.getBoolean(KEY_AGREED, false);
    }

    public synchronized boolean shouldDeferInit() {
        return !agreed;
    }

    /** Queues the task until consent; with consent already given it runs now (main) or on a thread. */
    public void postAfterAgreement(Runnable task, boolean onMainThread) {
        // The check and the add share one lock with agree(), so a task can't be queued after
        // agree() has already drained the lists, where it would never run.
        synchronized (this) {
            if (!agreed) {
                (onMainThread ? mainTasks : backgroundTasks).add(task);
                return;
            }
        }
        // Runs outside the lock, so a slow or re-entrant task never holds up other callers.
        run(task, onMainThread);
    }

    /** The user accepted: saves the consent and runs what waited for it. */
    public void agree() {
        List<Runnable> main;
        List<Runnable> background;
        synchronized (this) {
            // A second call does nothing, so queued tasks run once and the preference is written
            // once.
            if (agreed) {
                return;
            }
            agreed = true;
            if (prefs != null) {
                prefs.edit().putBoolean(KEY_AGREED, true).apply();
            }
            // The lists are copied and cleared while locked, and the copies run after unlocking.
            // All main-thread tasks are dispatched before any background task.
            main = new ArrayList<>(mainTasks);
            background = new ArrayList<>(backgroundTasks);
            mainTasks.clear();
            backgroundTasks.clear();
        }
        for (Runnable task : main) {
            run(task, true);
        }
        for (Runnable task : background) {
            run(task, false);
        }
    }

    /**
     * Each background task gets its own new thread named "privacy-deferred". A main-thread task
     * runs inline when the caller is already on the main looper; otherwise it is posted there.
     */
    private static void run(Runnable task, boolean onMainThread) {
        if (!onMainThread) {
            new Thread(task, "privacy-deferred").start();
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
