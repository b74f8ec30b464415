/*
 * Receives the bottom pop entity once PopHintPresenter decides to show it.
 */
package com.baidu.minivideo.app.feature.bottompop;

import com.baidu.minivideo.app.feature.bottompop.entity.BottomPopEntity;

public interface PopHintListener {

    void onHintReady(BottomPopEntity entity);
}
