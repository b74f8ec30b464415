package com.baidu.live.yuyingift.data;

import android.text.TextUtils;

import com.baidu.live.gift.AlaGiftItem;

/**
 * One gift to show in a voice room: who sent how many of which gift to whom
 * (receiverUksAndNameJson), and how it is to be shown; the sender's card fields open their person
 * card.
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
    public int sex;
    public int levelValue;
    public String location;
    public String description;
    public long fansCount;
    public long followCount;
    public int userStatus;
    public String liveId;
    public String groupId;
    public boolean isLiveHost;
    public String liveOwnerUid;
    public String appId;

    /** The key that gifts merge under: genKey, or userId_giftId_serial when none was given. */
    public String getGenKey() {
        if (!TextUtils.isEmpty(genKey)) {
            return genKey;
        }
        return userId + "_" + giftId + "_" + serial;
    }
}
