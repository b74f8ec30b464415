/*
 * Keeps one process-wide network level in an atomic reference, starting at NORMAL. Every set
 * notifies all registered listeners: onNetworkLevelBad for BAD, and onNetworkLevelNotBad for any
 * other level, even when the level is unchanged.
 */
package common.network.profiler;

import androidx.annotation.NonNull;

import common.network.dispatcher.DispatcherListener;
import common.network.dispatcher.ListenerRegistry;

import java.util.concurrent.atomic.AtomicReference;

/**
 *
 * 用来维持网络状态等级
 * 这里我们保持一个全局唯一的网络状态等级
 *
 */
public class NetworkLevelHolder {
    private static AtomicReference<NetworkLevel> levelRef = new AtomicReference<NetworkLevel>(NetworkLevel.NORMAL);

    public static void setNetworkLevel(@NonNull NetworkLevel level) {
        // The level is stored before any listener runs, so a listener that calls getNetworkLevel
        // sees the new value.
        levelRef.set(level);
        if (level == NetworkLevel.BAD) {
            // 等于BAD的时候通知所有的listener
            for (DispatcherListener l : ListenerRegistry.listeners) {
                l.onNetworkLevelBad();
            }
        } else {
            for (DispatcherListener l : ListenerRegistry.listeners) {
                l.onNetworkLevelNotBad();
            }
        }
    }

    public static NetworkLevel getNetworkLevel() {
        return levelRef.get();
    }
}
