/*
 * The room passes the live and extra parameters on entering, gives the view the tip goes into, and
 * can register listeners for the tip showing and hiding.
 */
package com.baidu.live.livegoods;

import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveShowData;

/**
 * The live's goods (shopping) controller, from the goods plug-in: its tip over the room, shown in
 * the room's footer.
 */
public interface ILiveGoodsController {
    void onEnterRoom(AlaLiveShowData liveShowData, String otherParams);

    void setGoodsTipParentView(ViewGroup parent);

    void addOnGoodsTipViewListener(OnGoodsTipViewListener listener);
}
