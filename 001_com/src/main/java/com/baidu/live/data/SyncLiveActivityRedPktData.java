/*
 * Holds the settings as public fields that callers fill and read; the numbers stay 0 until set,
 * and the two condition lists and ruleDesc stay null.
 */
package com.baidu.live.data;

import java.util.List;

/**
 * The synced red-packet settings: default, least and most amounts (T-beans) and counts, the
 * per-packet least amounts (normal and large tier), the broadcast amount, the interval between
 * sends, the rule lines and the conditions a sender may set (in video rooms, and in voice rooms).
 */
public class SyncLiveActivityRedPktData {
    public long sendDefaultAmount;
    public int sendDefaultNum;
    public long maxTAmount;
    public String sendTopTip;
    public int minPktNum;
    public int maxPktNum;
    public int broadAmount;
    public int everyPktMinAmount;
    public int betweenTime;
    public List<Condition> condition;
    public List<Condition> yuyiCondition;
    public String[] ruleDesc;
    public long largeAmountThreshold;
    public int largeAmountPerAmount;

    /** One condition for grabbing a packet: its text and the value sent. */
    public static class Condition {
        public String conditionText;
        public String conditionValue;
    }
}
