/*
 * Manager creates the shared dispatcher through ListenerRegistry on first request, so it also
 * follows the network level. Releaser hands every other dispatcher back to ListenerRegistry.
 */
package common.network.dispatcher;

import java.util.concurrent.ExecutorService;

import common.network.util.LazyValue;

import okhttp3.Dispatcher;

/**
 * The dispatcher that API clients share (and its executor), and the releaser for dispatchers that
 * a client no longer needs.
 */
public final class SharedDispatchers {
    public static final Manager DISPATCHER_MANAGER = new Manager();
    public static final Releaser DISPATCHER_RELEASER = new Releaser();

    public static final class Manager {
        private final LazyValue<Dispatcher> mDispatcher = new LazyValue<Dispatcher>() {
            @Override
            protected Dispatcher newInstance() {
                return ListenerRegistry.dispatcher();
            }
        };

        public Dispatcher getDispatcher() {
            return mDispatcher.get();
        }

        public ExecutorService getExecutor() {
            // Returns the dispatcher's own executor, so work run here shares the threads of its
            // asynchronous calls.
            return getDispatcher().executorService();
        }
    }

    public static final class Releaser {
        /** The shared dispatcher is never released. */
        public void release(Dispatcher dispatcher) {
            // Compared by identity; calling this before the shared dispatcher exists creates it
            // first.
            if (dispatcher != DISPATCHER_MANAGER.getDispatcher()) {
                ListenerRegistry.INSTANCE.release(dispatcher);
            }
        }
    }
}
