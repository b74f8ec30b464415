/*
 * Extends the horizontal audience scheduler with one stored value, the previous live room's info,
 * which setLastLiveInfo sets and which is kept until replaced.
 */
package com.baidu.tieba.ala.liveroom.audience;

import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;

/**
 * The audience room of a landscape live: the horizontal room (player above, bottom panel below in
 * portrait; full screen in landscape), told the live the viewer came from.
 */
public class AlaAudienceLiveNewHorizontalStateScheduler extends AlaAudienceLiveHorizontalStateScheduler {
    private AlaLastLiveroomInfo mLastLiveInfo;

    public void setLastLiveInfo(AlaLastLiveroomInfo lastLiveInfo) {
        mLastLiveInfo = lastLiveInfo;
    }
}
