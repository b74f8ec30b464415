/*
 * Only onBeforeShow returns a value, the room's answer; the other three just notify, each taking
 * the same type.
 */
package com.baidu.live.liveroom.callback;

/**
 * What the live room hears from its pendants and panels, each by its type: one is about to show
 * (the room answers whether it may), has shown, is about to hide, has hidden.
 */
public interface AlaLiveAspectCallBack {
    boolean onBeforeShow(int type);

    void onAfterShow(int type);

    void onBeforeHide(int type);

    void onAfterHide(int type);
}
