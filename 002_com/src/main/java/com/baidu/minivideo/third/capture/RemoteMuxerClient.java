/*
 * Remembers the last muxing request string and a running flag, and logs each start and abort; it
 * produces no output.
 */
package com.baidu.minivideo.third.capture;

import android.util.Log;

/**
 * Plain stand-in for the client of the capture plug-in's remote muxing service (the muxing engine
 * that joins recorded tracks into a video is not part of the project): it keeps the request the
 * plug-in sends and whether it was aborted; nothing is muxed.
 */
public class RemoteMuxerClient {
    private static final String TAG = "RemoteMuxerClient";
    private String mRequest;
    private boolean mRunning;

    public synchronized void startMuxer(String data) {
        // A new request replaces the stored one and sets the flag, even if one is already running.
        mRequest = data;
        mRunning = true;
        Log.i(TAG, "muxer requested: " + data);
    }

    public synchronized void abortMuxer() {
        mRunning = false;
        // mRequest is kept after abort, so the log shows the last request, or null if start was
        // never called.
        Log.i(TAG, "muxer aborted: " + mRequest);
    }
}
