/*
 * Carries one gift event between the gift queue and its views. giftCnt is the total to reach and
 * curGiftCnt the count shown so far; the private sendTime marks the last time gifts merged into
 * this one.
 */
package com.baidu.live.gift.data;

import android.text.TextUtils;

/**
 * One gift to show in a live room: who sent how many of which gift, and how far its combo count
 * has been shown.
 */
public class AlaShowGiftData {
    public String userId;
    public String userName;
    public String giftId;
    public String giftName;
    public long giftCnt;
    public long curGiftCnt;
    public int priority;
    public long msgId;
    public String serial;
    public String genKey;
    private long sendTime;

    /** The key that gifts merge under: genKey, or userId_giftId_serial when none was given. */
    public String getGenKey() {
        if (!TextUtils.isEmpty(genKey)) {
            return genKey;
        }
        // For example, userId u1, giftId 7 and a null serial give u1_7_null; a null or empty
        // genKey falls through to this form.
        return userId + "_" + giftId + "_" + serial;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
