/*
 * Public fields filled by callers; messages holds one GiftImCacheEntity per receiver and is null
 * until set. historySerialSet is created empty and is final, so the same set is kept and only its
 * contents change.
 */
package com.baidu.live.im;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat lines of a gift that was sent (message 2913185): one per receiver. historySerialSet
 * holds the serials already counted in them.
 */
public class YuyinGiftImCacheEntityList {
    public String userId;
    public String giftId;
    public String receiverUksAndNameJson;
    public String serial;
    public List<GiftImCacheEntity> messages;
    public final Set<String> historySerialSet = new HashSet<>();

    public static class GiftImCacheEntity {
        public long count;
        public String giftId;
        public String giftName;
        public String giftUrl;
        public String receiverUserName;
        public boolean isFree;
    }
}
