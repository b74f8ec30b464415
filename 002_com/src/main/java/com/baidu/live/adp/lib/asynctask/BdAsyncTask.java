/*
 * Runs doInBackground on a shared thread pool and posts its result to the main looper for
 * onPostExecute.
 */
package com.baidu.live.adp.lib.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task run off the UI thread: doInBackground on a worker, then onPostExecute on the main
 * thread with its result.
 */
public abstract class BdAsyncTask<Params, Progress, Result> {
    /**
     * Shared by all tasks; a cached pool makes a thread when none is idle, so tasks never wait for
     * one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BdAsyncTask<Params, Progress, Result> execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute is not called.
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        // Each call runs the work again; the task itself is returned for chaining.
        return this;
    }
}
