/*
 * Public fields filled by callers; entityList is null until set and holds, per entry, the main and
 * merged gift counts plus the new graffiti count and charm value.
 */
package com.baidu.live.im;

import java.util.List;

/**
 * The chat update for a shown or merged gift (messages 2913183, 2913184, 2913195): the gift's
 * chat line (mainMsgId, mainSerial, genKey), the line merged into it, and the counts per entry.
 */
public class YuyinGiftImMergeEntityList {
    public String genKey;
    public long mainMsgId;
    public String mainSerial;
    public long mergedMsgId;
    public String mergedSerial;
    public List<GiftImMergeEntity> entityList;

    public static class GiftImMergeEntity {
        public long mainGiftCount;
        public long mergedGiftCount;
        public long newGraffitGiftCount;
        public long newGraffitCharmValue;
    }
}
