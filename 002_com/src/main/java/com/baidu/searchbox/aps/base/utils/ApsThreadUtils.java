/*
 * Holds two process-wide executors: a single thread that runs install tasks one at a time in
 * submission order, and a growing pool for everything else. Tasks are wrapped so they rename the
 * worker thread before running.
 */
package com.baidu.searchbox.aps.base.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Background threads of the plug-in framework: installs run one after another on their own thread,
 * other tasks on a shared pool.
 */
public class ApsThreadUtils {

    private static final ExecutorService sInstallExecutor = Executors.newSingleThreadExecutor();
    /**
     * The cached pool makes new threads when all are busy and reuses idle ones.
     */
    private static final ExecutorService sThreadExecutor = Executors.newCachedThreadPool();

    /** Runs the task on a background thread of the given name. */
    public static void executeThread(final Runnable runnable, final String name) {
        sThreadExecutor.execute(named(runnable, name));
    }

    public static void executeForInstall(final Runnable runnable, final String name) {
        sInstallExecutor.execute(named(runnable, name));
    }

    /** The install thread (install true) or the shared pool. */
    public static Executor getExecutor(boolean install) {
        return install ? sInstallExecutor : sThreadExecutor;
    }

    /** getExecutor's threads as an Rx scheduler. */
    public static Scheduler getScheduler(boolean install) {
        return Schedulers.from(getExecutor(install));
    }

    private static Runnable named(final Runnable runnable, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so the name set here stays on the thread after the task
                // ends, until the next task renames it.
                Thread.currentThread().setName(name);
                runnable.run();
            }
        };
    }
}
