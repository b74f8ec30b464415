/*
 * Each dispatcher handed out is wrapped in a listener kept in the static list. Level changes reach
 * it until release() removes the listener and cancels the dispatcher's calls.
 */
package common.network.dispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dispatcher;

/**
 * The listeners of the network level, and the dispatchers that follow it: while the level is BAD
 * a dispatcher runs one request per host at a time, otherwise OkHttp's default five.
 */
public class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    /**
     * Copy-on-write, so listeners can be notified while others register, and release() can remove
     * entries inside its own loop.
     */
    public static final List<DispatcherListener> listeners = new CopyOnWriteArrayList<>();

    static final int PER_HOST_BAD = 1;
    static final int PER_HOST_NORMAL = 5;

    public static Dispatcher dispatcher() {
        return INSTANCE.getDispatcher();
    }

    /** A new dispatcher, registered to follow the network level until released. */
    public Dispatcher getDispatcher() {
        // A new dispatcher keeps OkHttp's default per-host limit until the first level call
        // reaches it.
        LevelListener listener = new LevelListener(new Dispatcher());
        listeners.add(listener);
        return listener.dispatcher;
    }

    /** Stops the dispatcher following the level and cancels its calls. */
    public void release(Dispatcher dispatcher) {
        for (DispatcherListener listener : listeners) {
            // Matched by identity; every listener wrapping this dispatcher is removed, and
            // cancelAll still runs when none matched.
            if (listener instanceof LevelListener && ((LevelListener) listener).dispatcher == dispatcher) {
                listeners.remove(listener);
            }
        }
        dispatcher.cancelAll();
    }

    private static class LevelListener implements DispatcherListener {
        final Dispatcher dispatcher;

        LevelListener(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onNetworkLevelBad() {
            dispatcher.setMaxRequestsPerHost(PER_HOST_BAD);
        }

        @Override
        public void onNetworkLevelNotBad() {
            dispatcher.setMaxRequestsPerHost(PER_HOST_NORMAL);
        }
    }
}
