/*
 * A mutable holder whose public fields are filled by whoever receives the gift message. clone
 * gives a shallow copy except for the graffiti list. getGenKey gives the identity used to merge
 * repeated sends of one gift.
 */
package com.baidu.live.yuyingift.data;

import android.text.TextUtils;

import com.baidu.live.gift.AlaGiftItem;
import com.baidu.live.gift.AlaGraffitiPointDesData;

import java.util.ArrayList;
import java.util.List;

/**
 * One gift to show in a voice room: who sent how many of which gift to whom
 * (receiverUksAndNameJson), and how it is to be shown; the sender's card fields open their person
 * card.
 */
public class AlaShowGiftData implements Cloneable {
    public String userId;
    public String userName;
    public String portrait;
    public String giftId;
    public AlaGiftItem giftItem;
    public long giftCnt;
    /**
     * A higher value shows first in AlaShowBigGiftManager's queue.
     */
    public int priority;
    /**
     * Gifts with this set are kept, not dropped, in AlaShowBigGiftManager's landscape clean mode.
     */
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
    /** The gifts of a graffiti drawn with several gifts. */
    public List<AlaGraffitiPointDesData> mGraffitiPointDesDatas = new ArrayList<>();
    /** The IM cast ids of the gift message, for the gift IM log. */
    public long chatMCastId;
    public long ensureMCastId;
    public long sendTime;

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /** A copy with a list of graffiti gifts of its own (empty). */
    @Override
    public AlaShowGiftData clone() {
        try {
            AlaShowGiftData copy = (AlaShowGiftData) super.clone();
            // Without this line the copy would share the original's list object. The new list is
            // empty, so graffiti points are not carried into the copy.
            copy.mGraffitiPointDesDatas = new ArrayList<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** The key that gifts merge under: genKey, or userId_giftId_serial when none was given. */
    public String getGenKey() {
        if (!TextUtils.isEmpty(genKey)) {
            return genKey;
        }
        // Example: userId 7, giftId 12 and a null serial give 7_12_null, because string
        // concatenation writes null as the text null.
        return userId + "_" + giftId + "_" + serial;
    }
}
