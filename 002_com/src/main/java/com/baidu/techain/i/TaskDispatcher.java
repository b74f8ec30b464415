/*
 * Lazily creates one shared instance whose single-thread executor runs submitted tasks one at a
 * time, in the order they were submitted.
 */
package com.baidu.techain.i;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's one background worker: tasks run in order, off the caller's thread. */
public final class TaskDispatcher {
    private static TaskDispatcher sInstance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskDispatcher() {
    }

    /**
     * The context is not used; synchronized keeps two threads from creating two instances.
     */
    public static synchronized TaskDispatcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskDispatcher();
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
