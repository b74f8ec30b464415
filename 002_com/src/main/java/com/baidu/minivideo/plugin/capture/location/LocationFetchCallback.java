/*
 * Result of LocationListener.fetchLocation: either a filled LocationEntity or a failure message.
 */
package com.baidu.minivideo.plugin.capture.location;

/**
 * Told the location the host fetched for the capture plug-in, or why it could not.
 */
public interface LocationFetchCallback {
    void onSuccess(LocationEntity entity);

    void onFail(String msg);
}
