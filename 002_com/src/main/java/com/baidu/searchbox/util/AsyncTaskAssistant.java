package com.baidu.searchbox.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on a shared background pool; each run carries a name that its thread takes while it
 * runs.
 */
public final class AsyncTaskAssistant {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncTaskAssistant-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private AsyncTaskAssistant() {
    }

    public static void executeOnThreadPool(final Runnable runnable, final String name) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String old = thread.getName();
                if (name != null) {
                    thread.setName(name);
                }
                try {
                    runnable.run();
                } finally {
                    thread.setName(old);
                }
            }
        });
    }
}
