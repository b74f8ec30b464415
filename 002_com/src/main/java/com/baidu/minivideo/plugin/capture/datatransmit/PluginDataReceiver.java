/*
 * Process-wide registry that maps each event id to exactly one ApsListener; the host registers
 * listeners, and onReceive routes every plug-in event to the matching one.
 */
package com.baidu.minivideo.plugin.capture.datatransmit;

import android.util.SparseArray;

import com.baidu.minivideo.plugin.capture.listener.ApsListener;

/** The host's listeners of the capture plug-in's events, one per event id. */
public class PluginDataReceiver {
    private static final PluginDataReceiver INSTANCE = new PluginDataReceiver();

    private final SparseArray<ApsListener> mListeners = new SparseArray<>();

    public static PluginDataReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(int eventId, ApsListener listener) {
        // Registering again for the same id replaces the earlier listener.
        mListeners.put(eventId, listener);
    }

    public synchronized void removeListener(int eventId) {
        mListeners.remove(eventId);
    }

    /** Hands what the plug-in sent for eventId to its listener; false when there is none. */
    public boolean onReceive(int eventId, String content) {
        ApsListener listener;
        synchronized (this) {
            // Only the lookup runs under the lock, so the listener runs outside it and may add or
            // remove listeners itself.
            listener = mListeners.get(eventId);
        }
        if (listener == null) {
            return false;
        }
        listener.onResponse(content);
        return true;
    }
}
