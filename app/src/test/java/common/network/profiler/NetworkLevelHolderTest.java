/*
 * Checks that NetworkLevelHolder passes the network level on to the OkHttp Dispatcher that
 * ListenerRegistry hands out. BAD limits the dispatcher to one request per host, NORMAL puts it
 * back to five, and a released dispatcher keeps its value. These tests run without Robolectric.
 */
package common.network.profiler;

import static org.junit.Assert.assertEquals;

import common.network.dispatcher.ListenerRegistry;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Test;

public class NetworkLevelHolderTest {
    /**
     * Each test instance gets its own dispatcher from the registry, and it follows level changes
     * until it is released.
     */
    private final Dispatcher mDispatcher = ListenerRegistry.dispatcher();

    @After
    public void tearDown() {
        // The level is process-wide, so it is reset to NORMAL and the dispatcher is released,
        // keeping later tests' changes away from it.
        NetworkLevelHolder.setNetworkLevel(NetworkLevel.NORMAL);
        ListenerRegistry.INSTANCE.release(mDispatcher);
    }

    /** BAD is kept and tells the dispatchers (one request per host); any other level frees them. */
    @Test
    public void badLevelThrottlesDispatchers() {
        NetworkLevelHolder.setNetworkLevel(NetworkLevel.BAD);
        assertEquals(NetworkLevel.BAD, NetworkLevelHolder.getNetworkLevel());
        assertEquals(1, mDispatcher.getMaxRequestsPerHost());

        NetworkLevelHolder.setNetworkLevel(NetworkLevel.NORMAL);
        assertEquals(5, mDispatcher.getMaxRequestsPerHost());
    }

    /** A released dispatcher no longer follows the level. */
    @Test
    public void releasedDispatcherIsNotTold() {
        ListenerRegistry.INSTANCE.release(mDispatcher);
        NetworkLevelHolder.setNetworkLevel(NetworkLevel.BAD);
        // 5 is OkHttp's default per-host limit. It stays unchanged because the dispatcher left the
        // registry before BAD was set.
        assertEquals(5, mDispatcher.getMaxRequestsPerHost());
    }
}
