package com.baidu.live.liveroom.panel;

/**
 * Which page of the live room's panel to show (pagePanelId 1: the chat).
 */
public class AlaLiveRoomPanelPageConfigData {
    public int pagePanelId;
}
