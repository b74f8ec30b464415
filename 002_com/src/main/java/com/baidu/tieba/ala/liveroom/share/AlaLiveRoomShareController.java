/*
 * Builds a plain-text send intent from the live's title and room id and opens the system chooser
 * on the page's activity; nothing is shared when the data or its live info is missing.
 */
package com.baidu.tieba.ala.liveroom.share;

import android.content.Intent;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.tbadk.TbPageContext;

/**
 * Shares the live room: the system's share sheet with the live's title and room. (The host's own
 * share channels, IShareChannelBuild, hold no members in this project.)
 */
public class AlaLiveRoomShareController {
    private final TbPageContext mPageContext;

    public AlaLiveRoomShareController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void showShareDialog(AlaLiveShowData liveShowData, boolean isHost) {
        if (liveShowData == null || liveShowData.mLiveInfo == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Title and room id are joined by one space, for example a title "Night show" with room
        // 123 gives "Night show 123".
        send.putExtra(Intent.EXTRA_TEXT, liveShowData.mLiveInfo.getLiveTitle() + " " + liveShowData.mLiveInfo.room_id);
        // A null chooser title leaves the system's default heading on the chooser.
        mPageContext.getPageActivity().startActivity(Intent.createChooser(send, null));
    }
}
