/*
 * Keeps one shared "waiting to connect" dialog for the live page. show shows the dialog and starts
 * its countdown only when the dialog is not yet connecting. It builds a new dialog whenever a
 * different page context arrives. stopTimer and onDestroy cancel the countdown, and onDestroy also
 * dismisses the dialog and drops it.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.ConnectingWheatDialog;

/**
 * 连麦等待弹框
 */
public class ConnectingWheatController {

    private ConnectingWheatDialog mConnectingWheatDialog;
    private TbPageContext mLiveContext;

    private static ConnectingWheatController mConnectingWheatController;

    public static ConnectingWheatController getInstance() {
        if (mConnectingWheatController == null) {
            mConnectingWheatController = new ConnectingWheatController();
        }
        return mConnectingWheatController;
    }

    private ConnectingWheatController() {

    }

    /**
     * A new context that differs from the stored one replaces it and dismisses the old dialog, so
     * the dialog is rebuilt on the new page. A null context reuses the stored one or falls back to
     * WheatViewController's context; with neither, nothing is shown.
     */
    public void show(TbPageContext liveContext) {
        if (liveContext != null) {
            if (liveContext != mLiveContext) {
                mLiveContext = liveContext;
                hide();
            }
        }
        if (mLiveContext == null) {
            mLiveContext = WheatViewController.getInstance().getLiveContext();
        }
        if (mLiveContext == null) {
            return;
        }
        if (mConnectingWheatDialog == null) {
            mConnectingWheatDialog = new ConnectingWheatDialog(mLiveContext);
        }
        // Both branches show the dialog; only a dialog that is still waiting gets its timer
        // started, so reopening a connected dialog does not restart the countdown.
        if (mConnectingWheatDialog.isConnectingWheat()) {
            //已经开始连麦或者连麦结束
            mConnectingWheatDialog.show();
        } else {
            //正在等待连麦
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

    private void hide() {
        if (mConnectingWheatDialog != null) {
            mConnectingWheatDialog.dismiss();
            mConnectingWheatDialog = null;
        }
    }

    /**
     * Cancels the timer before dismissing, since hide drops the dialog reference and a later
     * stopTimer could no longer reach it.
     */
    public void onDestroy() {
        stopTimer();
        hide();
    }
}
