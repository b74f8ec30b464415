/*
 * Receives a scene choice; the all-scenes pick arrives as isAll true, index -1 and null data.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

import android.view.View;

import com.baidu.live.data.AlaSceneData;

public interface OnLandSenceSelectListener {
  void onLandSenceSelect(boolean isAll, View view, int index, AlaSceneData data);
}
