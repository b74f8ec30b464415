package com.baidu.live.liveroom.callback;

/**
 * What the live room hears from its pendants and panels: a panel of the given type is about to
 * show.
 */
public interface AlaLiveAspectCallBack {
    void onBeforeShow(int type);
}
