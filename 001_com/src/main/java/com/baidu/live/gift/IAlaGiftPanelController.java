/*
 * The room drives an implementation through these calls: it places the two views, reports screen,
 * mode and state changes, clears graffiti, and calls onDestroy when the panel goes away.
 */
package com.baidu.live.gift;

import android.view.View;

/**
 * The gift show panel of a room: the view the gifts are shown in, and the room's changes it
 * follows.
 */
public interface IAlaGiftPanelController {
    View getGiftShowPanelView();

    View getSmallGiftAnimView();

    void onScreenSizeChange();

    void setSmallGiftMode(boolean isSmallGiftMode);

    void clearAlaGraffiti();

    void setCleanModelInLandscape(boolean isCleanModelInLandscape);

    void updateEnterEffectParamOnStateChanged(int state);

    void updateSmallGiftParamOnStateChanged(int state);

    void onDestroy();
}
