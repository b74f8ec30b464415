/*
 * Hands out one lazily created, process-wide instance whose NetDataCallback answers lookups of a
 * host's fallback addresses; here every host gets null, so callers must treat null as having no
 * fallback.
 */
package com.baidu.searchbox.aps.net.callback;

import android.content.Context;

import java.util.List;

/**
 * The network helpers of the plug-in centre: fallback addresses of a download host. The app keeps
 * no address cache, so a host has none and downloads retry on their own url.
 */
public class NetCallbackManager {
    private static NetCallbackManager sInstance;

    private final NetDataCallback mNetDataCallback = new NetDataCallback() {
        @Override
        public List<String> getCacheMultiSourceIPList(String host) {
            return null;
        }
    };

    /**
     * Synchronized so that two first calls at the same time still create a single instance.
     */
    public static synchronized NetCallbackManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetCallbackManager();
        }
        return sInstance;
    }

    public NetDataCallback getNetDataCallback() {
        return mNetDataCallback;
    }

    public interface NetDataCallback {
        /** The cached fallback addresses of host, in the order they are tried, or null. */
        List<String> getCacheMultiSourceIPList(String host);
    }
}
