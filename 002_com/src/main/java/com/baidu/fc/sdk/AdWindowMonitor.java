/*
 * Keeps a lock-guarded list of listeners and broadcasts window shown or hidden to a snapshot of
 * it.
 */
package com.baidu.fc.sdk;

import java.util.ArrayList;
import java.util.List;

/** Tells the ad views on screen when the app's window is shown or hidden. */
public class AdWindowMonitor {
    public static final Singleton<AdWindowMonitor> SINGLETON = new Singleton<AdWindowMonitor>() {
        @Override
        protected AdWindowMonitor create() {
            return new AdWindowMonitor();
        }
    };

    public interface VisibilityListener {
        void onWindowShown();

        void onWindowHidden();
    }

    private final List<VisibilityListener> mListeners = new ArrayList<>();

    public synchronized void addListener(VisibilityListener listener) {
        // Null and duplicate registrations are ignored, so each listener gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(VisibilityListener listener) {
        mListeners.remove(listener);
    }

    public void notifyVisibility(boolean shown) {
        List<VisibilityListener> listeners;
        synchronized (this) {
            // Copy under the lock, then notify outside it. Listeners can add or remove themselves
            // during a callback without a ConcurrentModificationException, and callbacks never run
            // while the monitor is held.
            listeners = new ArrayList<>(mListeners);
        }
        for (VisibilityListener listener : listeners) {
            if (shown) {
                listener.onWindowShown();
            } else {
                listener.onWindowHidden();
            }
        }
    }
}
