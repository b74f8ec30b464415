package com.baidu.ala.helper;

/**
 * Stand-in for the streaming engine's RTC session settings (the engine is native, not rebuilt):
 * the user, the RTC room and line, the server's host and port, and the session's timings in
 * milliseconds, with the defaults used when the server gives none.
 */
public class AlaLiveRtcConfig {
    public long mUId;
    public long mRoomId;
    public int mLineIndex;
    public String mRtcServerHost;
    public int mRtcServerPort;
    public int mHandshakeTimeout = 5000;
    public int mHeartInterval = 2000;
    public int mHeartTimeout = 10000;
    public int mCloseTimeout = 3000;
    public int mReduceDelay;
}
