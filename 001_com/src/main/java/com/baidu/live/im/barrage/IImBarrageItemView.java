/*
 * getView gives the drawn view; setUIInfo restyles it from one option, with or without animation,
 * and release frees it.
 */
package com.baidu.live.im.barrage;

import android.view.View;

import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;

/**
 * One barrage as it is drawn, used as the preview of the selected option.
 */
public interface IImBarrageItemView {
    View getView();

    void setPreview();

    void setUIInfo(SyncLiveActivityPayBarrageInfo info, boolean anim);

    void release();
}
