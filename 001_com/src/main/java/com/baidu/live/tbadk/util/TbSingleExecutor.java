/*
 * One shared background thread serves all callers. Each task runs only after every earlier one
 * finishes, and its result is posted to the main looper.
 */
package com.baidu.live.tbadk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work one item at a time on a single background thread, in the order given, and hands each
 * result to its callback on the main thread.
 */
public class TbSingleExecutor {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static <T> void execute(final SingleRunnable<T> runnable, final ISingleRunnableCallback<T> callback) {
        // A null runnable is ignored. A null callback still runs the work and discards the result.
        if (runnable == null) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, nothing is posted and the callback never hears back. Later tasks
                // still run, since the executor replaces its thread.
                final T result = runnable.doInBackground();
                if (callback != null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReturnDataInUI(result);
                        }
                    });
                }
            }
        });
    }
}
