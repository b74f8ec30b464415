package com.baidu.tieba.ala.guardclub.model;

import com.baidu.live.guardclub.GuardClubInfo;
import com.baidu.live.guardclub.GuardClubMemberInfo;

import java.util.List;

/**
 * What GuardClubModel answers; a listener overrides the answers it wants (each does nothing here).
 */
public class GuardClubCallbackAdapter {
    /**
     * One page (pn) of a rank of the given type: the anchor's club, the clubs, the viewer's own
     * membership, whether more pages follow, and whether it is the first page (refresh).
     */
    public void onRank(int type, GuardClubInfo guardClubInfo, List<GuardClubRankInfo> rankList,
                       GuardClubMemberInfo mineRankInfo, int pn, boolean hasMore, boolean refresh) {
    }
}
