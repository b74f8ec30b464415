/*
 * parserJson copies five ints from the avts_config object. A null object leaves every field as it
 * was, and a missing key gives 0.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/**
 * The timings of an RTC (avts) session, in milliseconds, and whether it reduces delay.
 */
public class AlaAvtsConfigInfo {
    public int handshakeTimeout;
    public int heartInterval;
    public int heartTimeout;
    public int closeTimeout;
    public int reduceDelay;

    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // ChallengeMatchInfo calls this on a fresh instance, so any field whose key is missing
        // stays 0.
        handshakeTimeout = json.optInt("handshake_timeout");
        heartInterval = json.optInt("heart_interval");
        heartTimeout = json.optInt("heart_timeout");
        closeTimeout = json.optInt("close_timeout");
        reduceDelay = json.optInt("reduce_delay");
    }
}
