/*
 * Holds no fields of its own and only scopes the GiftRate holder, whose fields this class never
 * fills.
 */
package com.baidu.live.data;

import java.util.List;

/**
 * A live room's activity info; its gift-rate activity is what LiveActivityDynamicManager deals with.
 */
public class AlaLiveActivityInfo {

    /**
     * The gift-rate activity: rates apply while switchRate is 1, to the gifts of speedList (all
     * gifts when it is empty); giftIds trigger it; it runs from currentTime to endTime (ms).
     */
    public static class GiftRate {
        public int switchRate;
        public double currentRate;
        public double guardClubRate;
        public long currentTime;
        /**
         * currentTime and endTime share one millisecond clock, so endTime minus currentTime is the
         * time left; for example, 60000 is one minute.
         */
        public long endTime;
        public List<String> giftIds;
        public List<String> speedList;
    }
}
