/*
 * Declares what a room asks of its card PK: set it up with the IM model and the viewer's roles,
 * place its root view, start a match, and follow the room as it is entered, updated, quit and
 * destroyed. The card reports that it hid itself through PKControllerCallBack, and isPking lets
 * the room ask whether a PK is running.
 */
package com.baidu.live.cardpk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveShowData;

/**
 * The card PK of a room, handed out on command 2913075 for a page: its card view, matching and
 * the PK's state as the room's live goes on.
 */
public interface IAlaLiveRoomPkController {
    /** Told when the card's view hides itself. */
    interface PKControllerCallBack {
        void pKViewHideCallBack();
    }

    /** imModel: the room's IM model, which the PK's messages come through. */
    void initData(Object imModel, boolean isHost, boolean isPkRecover);

    void setPKControllerCallBack(PKControllerCallBack callBack);

    View getRootView();

    void setVisible(int visibility);

    /** Whether the card may show at all (false while a challenge is shown). */
    void setCanVisible(boolean canVisible);

    void startPkMatch();

    boolean isPking();

    /** parent: where the card goes; null when the room has placed it already. */
    void onEnterCurrentLiveRoom(ViewGroup parent, AlaLiveShowData liveShowData);

    /** The PK's status of a live that goes on after the room was reopened. */
    void onUpdateLive(int pkStatus);

    void onUpdateLiveInfo(AlaLiveShowData liveShowData);

    void onQuiteCurrentLiveRoom();

    void onDestroy();
}
