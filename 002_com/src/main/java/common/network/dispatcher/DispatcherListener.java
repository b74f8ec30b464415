/*
 * ListenerRegistry's dispatchers implement these two calls to switch their per-host request limit.
 */
package common.network.dispatcher;

/**
 * Told of each network-level change (NetworkLevelHolder).
 */
public interface DispatcherListener {
    void onNetworkLevelBad();

    void onNetworkLevelNotBad();
}
