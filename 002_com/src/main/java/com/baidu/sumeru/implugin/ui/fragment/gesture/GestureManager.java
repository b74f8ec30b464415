/*
 * One shared instance holds a single gesture listener, a photo Uri, and a concurrent map of chat
 * callbacks keyed by string. BaseActivity.onPause calls onGesture. ActivityChat puts its callback
 * under its uk in onCreate, sets that uk current on resume, and removes it on destroy.
 */
package com.baidu.sumeru.implugin.ui.fragment.gesture;

import android.net.Uri;

import com.baidu.sumeru.implugin.ui.fragment.chat.ChatFragmentCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared state of the IM plug-in's chat screens: the popup listening for the user leaving the
 * screen, the address a photo being taken is written to, and the open chats by key (the chat in
 * front is the current key).
 */
public class GestureManager {
    private static final GestureManager INSTANCE = new GestureManager();

    /**
     * Only one listener at a time; setting another replaces it, and setting null makes onGesture
     * do nothing.
     */
    private GestureListener mListener;
    private Uri mUri;
    private final Map<String, ChatFragmentCallback> mCallbacks = new ConcurrentHashMap<>();
    private volatile String mCurrentKey;

    public static GestureManager getInstance() {
        return INSTANCE;
    }

    public void setGestureListener(GestureListener listener) {
        mListener = listener;
    }

    /** Tells the listener, if any, that the user left the screen. */
    public void onGesture() {
        // Read into a local once, so a set between the check and the call cannot turn it null.
        GestureListener listener = mListener;
        if (listener != null) {
            listener.onGestureListener();
        }
    }

    public void setmUri(Uri uri) {
        mUri = uri;
    }

    public Uri getmUri() {
        return mUri;
    }

    public void putCallback(String key, ChatFragmentCallback callback) {
        // Null keys are skipped because ConcurrentHashMap rejects null keys.
        if (key != null) {
            mCallbacks.put(key, callback);
        }
    }

    public void removeCallback(String key) {
        if (key != null) {
            mCallbacks.remove(key);
        }
    }

    public ChatFragmentCallback getCallback(String key) {
        // Returns null for a null or unknown key.
        return key == null ? null : mCallbacks.get(key);
    }

    public void setCurrentKey(String key) {
        mCurrentKey = key;
    }

    public String getCurrentKey() {
        return mCurrentKey;
    }
}
