package com.baidu.sumeru.implugin.ui.fragment.gesture;

import android.net.Uri;

/**
 * Shared state of the IM plug-in's chat screens: the popup listening for the user leaving the
 * screen, and the address a photo being taken is written to.
 */
public class GestureManager {
    private static final GestureManager INSTANCE = new GestureManager();

    private GestureListener mListener;
    private Uri mUri;

    public static GestureManager getInstance() {
        return INSTANCE;
    }

    public void setGestureListener(GestureListener listener) {
        mListener = listener;
    }

    /** Tells the listener, if any, that the user left the screen. */
    public void onGesture() {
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
}
