/*
 * Remembers the last reversing request string and logs it; no video is produced.
 */
package com.baidu.minivideo.third.capture;

import android.util.Log;

/**
 * Plain stand-in for the client of the capture plug-in's remote video-reversing service (the
 * media engine that reverses a clip is not part of the project): it keeps the request the plug-in
 * sends; nothing is reversed.
 */
public class RevertVideoClient {
    private static final String TAG = "RevertVideoClient";
    private String mRequest;

    public synchronized void startRevertVideo(String data) {
        // Each call overwrites the earlier request.
        mRequest = data;
        Log.i(TAG, "reverse requested: " + data);
    }
}
