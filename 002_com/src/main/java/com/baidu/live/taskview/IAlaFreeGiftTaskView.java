/*
 * The room drives the pendant through its life. It enters and quits via onEnterLiveRoom and
 * onQuitLiveRoom, and it is fed live data, extra params and task IM messages. onDestroy ends it.
 */
package com.baidu.live.taskview;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.pendantview.PendantChildView;

import org.json.JSONObject;

/**
 * The free-gift (flower) task pendant of a live room, handed out on command 2913034 and driven by
 * the room's AlaFreeGiftTaskViewController.
 */
public interface IAlaFreeGiftTaskView {
    /** The pendant itself; it is added to the room's pendant container. */
    PendantChildView getView();

    /** Whether the room lets the pendant show at all (it is hidden while the screen turns). */
    void setCanVisible(boolean canVisible);

    void setOtherParams(String otherParams);

    void updateLiveData(AlaLiveShowData showData);

    /** A room IM message whose "content_type" is "task". */
    void updateIMTaskInfo(JSONObject data);

    void onEnterLiveRoom();

    void onQuitLiveRoom();

    void onDestroy();
}
