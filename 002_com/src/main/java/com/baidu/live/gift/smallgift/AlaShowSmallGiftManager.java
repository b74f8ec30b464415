/*
 * Two static helpers decide whether a new gift joins one already on show and then fold it in; both
 * act only on the AlaShowGiftData objects passed to them.
 */
package com.baidu.live.gift.smallgift;

import android.text.TextUtils;

import com.baidu.live.gift.data.AlaShowGiftData;

/**
 * The rules of the small-gift queue: which gifts combine into one combo.
 */
public class AlaShowSmallGiftManager {

    /** Gifts combine when one sender sends the same gift under the same merge key. */
    public static boolean isCanMergeGift(AlaShowGiftData current, AlaShowGiftData hit) {
        // TextUtils.equals treats two nulls as equal, so gifts with missing user or gift ids can
        // still merge, but a null gift never does.
        return current != null && hit != null
                && TextUtils.equals(current.userId, hit.userId)
                && TextUtils.equals(current.giftId, hit.giftId)
                && TextUtils.equals(current.getGenKey(), hit.getGenKey());
    }

    /** Adds hit's count to current and restarts current's idle time. */
    public static void mergeGiftData(AlaShowGiftData current, AlaShowGiftData hit) {
        // current must not be null; only the total grows here and curGiftCnt is not touched.
        current.giftCnt += hit.giftCnt;
        current.setSendTime(System.currentTimeMillis());
    }
}
