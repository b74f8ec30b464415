/*
 * The room hands the controller its show data, the views to draw into and the drag controller
 * through the setters. Events come back through AlaStickerViewCallBack: the chosen face effect,
 * the edit view showing or hiding, and the sticker canvas as SteadyStickerData. The callback also
 * answers the layout sizes the controller needs: the top and bottom area heights and the IM
 * message list's size. onDestroy ends the controller's use.
 */
package com.baidu.live.sticker;

import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.drag.AlaDragOverlayController;
import com.baidu.live.liveroom.controller.IAlaActiveViewController;
import com.faceunity.wrapper.FuSticker;

/**
 * The anchor's sticker panel in a live room: the sticker dialog (face effects and picture or text
 * stickers), the stickers put on the picture (dragged, edited, dropped on the delete panel) and the
 * challenge's punishment effects.
 */
public interface IAlaLiveStickerViewController {
    void onDestroy();

    void setLiveShowInfo(AlaLiveShowData data);

    void setAlaLiveView(ViewGroup view);

    void setActiveViewController(IAlaActiveViewController controller);

    void setStickerViewCallBack(AlaStickerViewCallBack callBack);

    void setStickerBottomViewHeight(int bottomHeight);

    void setStickerTopViewHeight(int topHeight);

    /** The view the stickers' canvas is put in. */
    void setStickerShowTargetView(ViewGroup view);

    /** The view the delete panel is put in (over the room's other views). */
    void setStickerDeleteTargetView(ViewGroup view);

    void setStickerPanelVisible(int showType);

    void setStickerCanOperate(boolean canOperateSticker);

    void setDragController(AlaDragOverlayController controller);

    void onKeyboardVisibilityChanged(boolean visible);

    void showDialog();

    void requestArSticker();

    void isLiveInChallenge(boolean flag);

    /** What the anchor's room does for the panel. */
    interface AlaStickerViewCallBack {
        /** Puts the face effect on the anchor's picture (the cancel item takes it off). */
        void selectStickerEffect(FuSticker sticker);

        void onStickerEditViewShow();

        void onStickerEditViewHide();

        /**
         * These four getters let the controller ask the room for sizes on demand. They sit
         * alongside the heights pushed in through setStickerBottomViewHeight and
         * setStickerTopViewHeight.
         */
        int getStickerBottomAreaHeight();

        int getStickerTopAreaHeight();

        int getImMsgListViewWidth();

        int getImMsgListViewHeight();

        /** The stickers' canvas changed: merge it into the pushed picture (or stop). */
        void updateSteadyStickerData(SteadyStickerData data);
    }
}
