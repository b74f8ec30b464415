/*
 * Declares the callbacks for entering, updating, leaving and destroying a live room view, plus a
 * showing query.
 */
package com.baidu.live.poke;

import com.baidu.live.data.AlaLiveShowData;

public interface IPokeController {
    void onDestroy();

    void onEnter(AlaLiveShowData data, String str);

    void onPokeBackClick(String str);

    void onQuitCurrentLiveRoom();

    void updateLiveInfo(AlaLiveShowData alaLiveShowData);

    boolean isShowing();
}
