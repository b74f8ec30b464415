package com.baidu.live.yuyingift.data;

import android.text.TextUtils;

import com.baidu.live.gift.AlaGiftItem;

/**
 * One gift to show in a voice room: who sent how many of which gift to whom
 * (receiverUksAndNameJson), and how it is to be shown.
 */
public class AlaShowGiftData {
    public String userId;
    public String userName;
    public String portrait;
    public String giftId;
    public AlaGiftItem giftItem;
    public long giftCnt;
    public int priority;
    public boolean isUserSend;
    public boolean isEnterEffect;
    public String receiverUksAndNameJson;
    public long msgId;
    public String serial;
    public String genKey;

    /** The key that gifts merge under: genKey, or userId_giftId_serial when none was given. */
    public String getGenKey() {
        if (!TextUtils.isEmpty(genKey)) {
            return genKey;
        }
        return userId + "_" + giftId + "_" + serial;
    }
}
