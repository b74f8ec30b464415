/*
 * One boolean result per log request, true when the request was sent.
 */
package common.network;

/**
 * Told whether a log request of HttpPool.submitLog was sent.
 */
public interface LogCallback {
    void onLogSent(boolean success);
}
