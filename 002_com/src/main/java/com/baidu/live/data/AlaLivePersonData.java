/*
 * Holds only the live id of that broadcast, which is 0 until set.
 */
package com.baidu.live.data;

/**
 * A broadcast of the user's that was not closed (TbLiveSdk.checkUnclosedLive).
 */
public class AlaLivePersonData {
    public long liveId;
}
