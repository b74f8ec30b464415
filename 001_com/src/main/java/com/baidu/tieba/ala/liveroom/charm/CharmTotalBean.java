package com.baidu.tieba.ala.liveroom.charm;

/**
 * 魅力值总数
 */
public class CharmTotalBean {
    /**
     * Matched against the current room's live_id.
     */
    public long liveId;//直播间id
    /**
     * Passed to AlaCharmView, which shows it only if it is higher.
     */
    public long charmTotal;//魅力值总数

}
