/*
 * fetchLocation answers through a callback, while getCurrentLocation returns a location directly.
 */
package com.baidu.minivideo.plugin.capture.location;

/**
 * The host's location service for the capture plug-in.
 */
public interface LocationListener {
    void fetchLocation(LocationFetchCallback callback);

    LocationEntity getCurrentLocation();
}
