/*
 * Declares a controller given a parent view, told of room entry, live-info updates and quit, then
 * released.
 */
package com.baidu.live.poke;

import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveShowData;

public interface IPokeStartAnimController {
    void onEnter(AlaLiveShowData alaLiveShowData, String str);

    void onQuit();

    void release();

    void setParentView(ViewGroup viewGroup);

    void updateLiveInfo(AlaLiveShowData alaLiveShowData);
}
