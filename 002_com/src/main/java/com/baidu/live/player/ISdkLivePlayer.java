/*
 * startLivePlay takes the live to play, the flag of stopLivePlayer separates pausing from
 * stopping, and getLivePlayer returns the view that shows the stream.
 */
package com.baidu.live.player;

import android.view.View;

import com.baidu.live.data.AlaLiveInfoData;

/**
 * The live room's player, handed in by the room: plays a live's stream in its view.
 */
public interface ISdkLivePlayer {
    void startLivePlay(AlaLiveInfoData liveInfo);

    void stopLivePlayer(boolean isPause);

    View getLivePlayer();
}
