/*
 * One shared single-thread executor, so storage tasks never overlap and run in the order they were
 * submitted.
 */
package common.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for storage work, run in order; each task runs under the given name.
 */
public class ThreadPool {
    private static final ThreadPool sInstance = new ThreadPool();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "db-pool");
        // A daemon thread, so a waiting worker never keeps the process from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPool getInstance() {
        return sInstance;
    }

    public void execute(final PoolTask task, final String name) {
        mExecutor.execute(() -> {
            Thread thread = Thread.currentThread();
            String old = thread.getName();
            // The thread is reused for every task, so the old name is restored in finally. Even if
            // this task throws, its name does not carry over to the next task.
            thread.setName(name);
            try {
                task.run();
            } finally {
                thread.setName(old);
            }
        });
    }
}
