/*
 * A static slot holding at most one host callback.
 */
package com.baidu.minivideo.listener;

import com.baidu.ugc.api.UgcSdkCallback;

/**
 * The host's callback for the capture plug-in's services, if one has been set; CaptureProvided
 * consults it before its own.
 */
public class UgcSdkCallbackProvider {
    /**
     * volatile, so a callback set on one thread is seen by readers on others; it is null until
     * set, and setting null clears it.
     */
    private static volatile UgcSdkCallback sCallback;

    public static UgcSdkCallback getUgcSdkCallback() {
        return sCallback;
    }

    public static void setUgcSdkCallback(UgcSdkCallback callback) {
        sCallback = callback;
    }
}
