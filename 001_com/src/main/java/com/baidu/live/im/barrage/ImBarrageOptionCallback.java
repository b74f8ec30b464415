/*
 * The strip asks for the noble level and throne access, and reports each selection by position.
 */
package com.baidu.live.im.barrage;

/**
 * What the barrage option strip asks of its owner, and tells it.
 */
public interface ImBarrageOptionCallback {
    int onGetNobleLevel();

    void onSelectChanged(int position);

    boolean onThroneEnabled();
}
