/*
 * Plain shared holder with public fields and no logic. The room's parts set and read the fields
 * directly, and nothing here checks or fills them in. References start null, flags false and
 * enterTime 0 until a part sets them.
 */
package com.baidu.tieba.ala.liveroom.data;

import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.data.AlaBroadcastGiftToastData;
import com.baidu.tieba.ala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

import java.util.ArrayList;

/**
 * What an audience room's parts share: the page, the room's view, the player and the page that
 * holds it, the room model, where the viewer came from, and the room's state flags.
 */
public class AlaAudienceLiveContext {
    public TbPageContext pageContext;
    public AlaLiveView liveView;
    public ISdkLivePlayer livePlayer;
    public ISdkLiveContainer currentPage;
    public AlaLiveRoomModel liveModel;
    public String fromType;
    public long enterTime;
    public boolean isForbidVerticalChange;
    /**
     * A list reference that stays null until some part creates it.
     */
    public ArrayList<AlaBroadcastGiftToastData> broadcastGiftToastQueue;
    public boolean isFirstFrameShow;
    public boolean isLiveInEndState;
    public boolean hasSwitchedLive;
}
