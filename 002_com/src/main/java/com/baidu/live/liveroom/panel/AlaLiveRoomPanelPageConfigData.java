/*
 * Plain fields set by the room; nothing here checks that pagePanelId names a real page or that
 * context and liveData are set.
 */
package com.baidu.live.liveroom.panel;

import android.content.Context;

import com.baidu.live.data.AlaLiveShowData;

/**
 * Which page of the live room's panel to show (pagePanelId 1: the chat), in which page (context)
 * and for which live (liveData).
 */
public class AlaLiveRoomPanelPageConfigData {
    public int pagePanelId;
    public Context context;
    public AlaLiveShowData liveData;
}
