/*
 * One array of barrage options per kind, plus the red-packet data; each of the four is null until
 * set.
 */
package com.baidu.live.data;

/**
 * The paid barrage options of the live activities (plain paid, guard throne and noble ones) and
 * the red-packet settings.
 */
public class SyncLiveActivityData {
    public SyncLiveActivityPayBarrageInfo[] payBarrageInfos;
    public SyncLiveActivityPayBarrageInfo[] throneBarrageInfos;
    public SyncLiveActivityPayBarrageInfo[] nobleBarrageInfos;
    public SyncLiveActivityRedPktData redPktData;
}
