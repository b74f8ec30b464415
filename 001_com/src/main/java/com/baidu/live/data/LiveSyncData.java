/*
 * Bundles the three synced parts as public references; each is null until set, so readers check
 * before use.
 */
package com.baidu.live.data;

/**
 * The live SDK's synced live-activity settings: what is switched on and the data it shows.
 */
public class LiveSyncData {
    public SyncLiveActivitySwitchData liveActivitySwitchData;
    public SyncLiveActivityData liveActivityData;
    public ZhiboServiceAgreementData zhiboServiceAgreementData;
}
