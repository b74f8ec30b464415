/*
 * Declares one callback that reports the outcome of entering or leaving a live room.
 */
package com.baidu.android.imsdk.mcast;

/**
 * Told how joining or leaving a live room ended: response code (0 success), the room id and the
 * server's time of the answer.
 */
public interface IMcastSetListener {
    void onResult(int responseCode, long mcastId, long serverTime);
}
