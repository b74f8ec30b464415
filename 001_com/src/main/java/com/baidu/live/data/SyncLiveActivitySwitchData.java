/*
 * Two public flags, both false until set, so both activities read as off by default.
 */
package com.baidu.live.data;

/**
 * Which live activities are switched on.
 */
public class SyncLiveActivitySwitchData {
    public boolean noble;
    public boolean payBarrage;
}
