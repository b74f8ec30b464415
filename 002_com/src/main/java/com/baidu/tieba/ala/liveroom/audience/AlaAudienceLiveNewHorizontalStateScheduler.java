package com.baidu.tieba.ala.liveroom.audience;

import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;

/**
 * The landscape-capable audience room: the horizontal room, told the live the viewer came from.
 */
public class AlaAudienceLiveNewHorizontalStateScheduler extends AlaAudienceLiveStateBaseScheduler {
    private AlaLastLiveroomInfo mLastLiveInfo;

    public void setLastLiveInfo(AlaLastLiveroomInfo lastLiveInfo) {
        mLastLiveInfo = lastLiveInfo;
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    @Override
    public boolean onQuickImInputPanelShowing() {
        return false;
    }
}
