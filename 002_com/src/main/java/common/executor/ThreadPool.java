/*
 * Two process-wide executors, created when the class first loads and never shut down. Callers get
 * each one as a plain Executor, which has no shutdown method.
 */
package common.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background executors: io() for blocking file and network work (grows as needed),
 * computation() for CPU work (one thread per core).
 */
public final class ThreadPool {
    private static final ExecutorService IO = Executors.newCachedThreadPool(factory("io"));
    /**
     * At least two threads even on a one-core device; eight cores give eight threads.
     */
    private static final ExecutorService COMPUTATION = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), factory("computation"));

    public static Executor io() {
        return IO;
    }

    public static Executor computation() {
        return COMPUTATION;
    }

    private static ThreadFactory factory(final String name) {
        // Each factory has its own counter, so names run ThreadPool-io-1, ThreadPool-io-2 and,
        // separately, ThreadPool-computation-1.
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, "ThreadPool-" + name + "-" + count.incrementAndGet());
            // A daemon thread, so an idle pool never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        };
    }
}
