/*
 * The owner sets a callback, feeds the options with setData along with package counts by barrage
 * id, and later refreshes those counts with updateGiftPackage. The selection is set by id or by
 * position and read back with getSelectInfo.
 */
package com.baidu.live.im.barrage;

import android.view.View;

import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;

import java.util.Map;

/**
 * The strip of paid barrage options; the selection is kept in ImBarrageManager.
 */
public interface IImBarrageOptionListView {
    View getView();

    void setCallback(ImBarrageOptionCallback callback);

    void setSelectEnabled(boolean enable);

    SyncLiveActivityPayBarrageInfo getSelectInfo();

    void setData(SyncLiveActivityPayBarrageInfo[] infos, Map<String, Integer> packageIdCountMap, int from);

    void updateGiftPackage(Map<String, Integer> packageIdCountMap);

    void setSwitchStatus(boolean select);

    void setSelectId(String selectId);

    void setSelectPos(int position);
}
