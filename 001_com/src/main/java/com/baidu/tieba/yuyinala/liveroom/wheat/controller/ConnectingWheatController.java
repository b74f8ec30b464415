/*
 * Keeps one ConnectingWheatDialog for the page context it was last shown with, and drives the
 * dialog's timer. show rebuilds the dialog when a different non-null context arrives, then shows
 * it. The timer starts only when the dialog is not already connecting. onDestroy cancels the timer
 * and dismisses the dialog.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.ConnectingWheatDialog;

public class ConnectingWheatController {

    private static ConnectingWheatController mConnectingWheatController;

    private ConnectingWheatDialog mConnectingWheatDialog;

    private TbPageContext mLiveContext;

    private ConnectingWheatController() {
    }

    public static ConnectingWheatController getInstance() {
        if (mConnectingWheatController == null) {
            mConnectingWheatController = new ConnectingWheatController();
        }
        return mConnectingWheatController;
    }

    private void hide() {
        if (mConnectingWheatDialog != null) {
            mConnectingWheatDialog.dismiss();
            mConnectingWheatDialog = null;
        }
    }

    public void onDestroy() {
        stopTimer();
        hide();
    }

    public void show(TbPageContext liveContext) {
        // A null argument reuses the stored context. A different context dismisses the old dialog,
        // so the next step builds a dialog tied to the new page.
        if (liveContext != null && liveContext != mLiveContext) {
            mLiveContext = liveContext;
            hide();
        }
        if (mConnectingWheatDialog == null) {
            mConnectingWheatDialog = new ConnectingWheatDialog(mLiveContext);
        }
        // A dialog that is already connecting is only shown again, so its running timer is not
        // restarted.
        if (mConnectingWheatDialog.isConnectingWheat()) {
            mConnectingWheatDialog.show();
        } else {
            mConnectingWheatDialog.show();
            mConnectingWheatDialog.startTimer();
        }
    }

    public ConnectingWheatController stopTimer() {
        if (mConnectingWheatDialog != null) {
            mConnectingWheatDialog.cancelTimer();
        }
        return this;
    }
}
