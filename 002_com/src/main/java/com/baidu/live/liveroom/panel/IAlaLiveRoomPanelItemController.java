/*
 * Each tab supplies a title and a view, and onDestroy ends its life.
 */
package com.baidu.live.liveroom.panel;

import android.view.View;

/**
 * A tab of the live room's panel: its title and its page.
 */
public interface IAlaLiveRoomPanelItemController {
    String getTitle();

    View getPanelView();

    void onDestroy();
}
