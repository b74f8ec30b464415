/*
 * Decides, from clickType and the user's seat state in WheatViewController, which dialog or
 * request a mic-seat tap leads to. show first resolves the current account's encrypted id. For the
 * connection button it opens the host management dialog, the connecting dialog or the apply
 * dialog. For the host seat it runs ApplyController's host flow behind a loading dialog. For the
 * anchor seat it switches seats through AlaWheatSwitchModel or falls back to the dialogs.
 * setClickType must be called before show, and each dialog field is cleared by that dialog's own
 * dismiss listener.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.content.DialogInterface;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.safe.SafeHandler;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.data.AccountData;
import com.baidu.live.tbadk.core.dialog.BdToast;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.CircleProgressDialog;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.ConnectionWheatApplyDialog;
import com.baidu.tieba.yuyinala.liveroom.wheat.dialog.HostConnectionWheatDialog;
import com.baidu.tieba.yuyinala.liveroom.wheat.message.AlaWheatSwitchHttpResponseMessage;
import com.baidu.tieba.yuyinala.liveroom.wheat.model.AlaWheatSwitchModel;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.StatisticTimeUtils;

/**
 * 连麦相关对话框的控制器
 */
public class ConnectionWheatController {
    /**
     * One loading dialog serves both the host apply and the seat switch; its dismiss listener sets
     * the field to null once it closes.
     */
    private CircleProgressDialog mLoadingDialog;

    private ConnectionWheatApplyDialog mConnectionWheatApplyDialog;
    private HostConnectionWheatDialog mHostConnectionWheatDialog;

    private TbPageContext mLiveContext;
    private final AlaLiveShowData alaLiveShowData;

    //点击连麦的状态
    public static int CLICK_NONE_WHEAT = 0;
    public static int CLICK_HOST_WHEAT = 1;
    public static int CLICK_ANCHOR_WHEAT = 2;
    public static int CLICK_CONNECTION_BTN = 3;

    /**
     * Starts at the none value, for which show does nothing after the account check. show never
     * resets it, so the last value set stays in effect.
     */
    public int clickType = CLICK_NONE_WHEAT;


    /**
     * The page context is used to build every dialog, and its activity is passed as both Context
     * and Activity for the permission check.
     */
    public ConnectionWheatController(TbPageContext context, AlaLiveShowData showData) {
        mLiveContext = context;
        alaLiveShowData = showData;
    }

    // 多人连麦登录后事件监听
    private CustomMessageListener mLoginRoomSuccessListener = new CustomMessageListener(2501036) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            // Registered from the host-seat branch of show and unregistered in onDestroy. Any
            // 2501036 message, including the false result ApplyController sends on a failed host
            // apply, closes the loading dialog.
            if (message == null || message.getCmd() != 2501036) {
                return;
            }
            hideLoadingDialog();
        }
    };

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void showApplyDialog() {
        // A new dialog is built on each call; clearing the field on dismiss lets hide and
        // onDestroy act only on a dialog that is still live.
        mConnectionWheatApplyDialog = new ConnectionWheatApplyDialog(mLiveContext);
        mConnectionWheatApplyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mConnectionWheatApplyDialog = null;
            }
        });
        mConnectionWheatApplyDialog.show();
        mConnectionWheatApplyDialog.applyData();
    }

    private void showHostConnectionWheatDialog() {
        mHostConnectionWheatDialog = new HostConnectionWheatDialog(mLiveContext);
        mHostConnectionWheatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHostConnectionWheatDialog = null;
            }
        });

        if (!mHostConnectionWheatDialog.isShowing()) {
            mHostConnectionWheatDialog.show();
        }
        mHostConnectionWheatDialog.loadData(true);
    }

    /**
     * Dismisses without touching the fields; the dismiss listeners set them to null.
     */
    public void hide() {
        if (mConnectionWheatApplyDialog != null) {
            mConnectionWheatApplyDialog.dismiss();
        }
        if (mHostConnectionWheatDialog != null) {
            mHostConnectionWheatDialog.dismiss();
        }
    }

    /**
     * Drops the references without dismissing the dialogs, then tears down the shared connecting
     * dialog and unregisters the login listener, so no loading dialog is hidden after the page is
     * gone.
     */
    public void onDestroy() {
        if (mConnectionWheatApplyDialog != null) {
            mConnectionWheatApplyDialog = null;
        }
        if (mHostConnectionWheatDialog != null) {
            mHostConnectionWheatDialog = null;
        }

        if (mLoadingDialog != null) {
            mLoadingDialog = null;
        }
        ConnectingWheatController.getInstance().onDestroy();
        MessageManager.getInstance().unRegisterListener(mLoginRoomSuccessListener);
    }

    public void show() {
        // Without a logged-in account, nothing is shown for any click type.
        AccountData accountData = TbadkCoreApplication.getCurrentAccountInfo();
        if (accountData == null) {
            return;
        }
        // All seat checks compare against this encrypted id, not the raw account id.
        String sfc_id = ExtraParamsManager.getEncryptionUserId(accountData.getID());
        if (clickType == CLICK_CONNECTION_BTN) {//点击连麦入口
            // Order matters: the owner always gets the host dialog, a host gets it only while
            // seated, any other seated user sees the connecting dialog, and everyone else sees the
            // apply dialog.
            if (WheatViewController.getInstance().isOwner()) {
                showHostConnectionWheatDialog();
            } else if (WheatViewController.getInstance().isHost() && WheatViewController.getInstance().isOnWheat(sfc_id)) {
                //主播点击连麦入口，需要判断主播是否在麦上
                showHostConnectionWheatDialog();
            } else if (WheatViewController.getInstance().isOnWheat(sfc_id)) {//观众
                ConnectingWheatController.getInstance().show(mLiveContext);
            } else {
                //如果点击的是连麦入口，用户没有在麦上
                showApplyDialog();
            }
        } else if (clickType == CLICK_HOST_WHEAT) {
            // Being on an anchor seat blocks taking the host seat and shows a toast instead.
            if (WheatViewController.getInstance().isOnAnchorWheat(sfc_id)) {//只要是不在观众麦上都可以上主持麦
                String toastText = TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_on_wheat_text);
                BdToast.makeText(TbadkCoreApplication.getInst(), toastText).show();
            } else {
                // setListener replaces the singleton's listener on every call, so this controller
                // receives startLogin for this apply.
                ApplyController.getInstance().setListener(new ApplyController.ApplyListener() {
                    @Override
                    public void startLogin() {
                        StatisticTimeUtils.printTime("ConnectionWheat:host:1:开始上主持麦");

                        showLoadingDialog(TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connecting_wheat_text_3));
                    }

                    @Override
                    public void applySucc() {
                        SafeHandler.getInst().post(new Runnable() {
                            @Override
                            public void run() {
                                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2501009));
                            }
                        });
                    }
                }).applyConnectionWheatRequest(mLiveContext.getPageActivity(), mLiveContext.getPageActivity(), "1");
                //注册监听用来隐藏loading
                MessageManager.getInstance().registerListener(mLoginRoomSuccessListener);
            }
        } else if (clickType == CLICK_ANCHOR_WHEAT) {
            // For an anchor seat: a user on the host seat gets the toast, a user already on an
            // anchor seat switches to the tapped seat, the owner gets the host dialog, and anyone
            // else gets the apply dialog.
            if (WheatViewController.getInstance().isOnHostWheat(sfc_id)) {
                String toastText = TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_on_wheat_text);
                BdToast.makeText(TbadkCoreApplication.getInst(), toastText).show();
            } else if (WheatViewController.getInstance().isOnAnchorWheat(sfc_id)) {
                // The loading dialog closes on both success and failure; only success dispatches
                // 2501009.
                showLoadingDialog(TbadkCoreApplication.getInst().getString(R.string.yuyin_ala_connection_wheat_switch_text));
                AlaWheatSwitchModel model = new AlaWheatSwitchModel(null, new AlaWheatSwitchModel.DataLoadCallback() {
                    @Override
                    public void onSucc(AlaWheatSwitchHttpResponseMessage response) {
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2501009));
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFail(AlaWheatSwitchHttpResponseMessage response) {
                        hideLoadingDialog();
                    }
                });
                // Seat positions are sent 1-based, so a clicked position of 0 is sent as "1" and
                // position 3 as "4".
                model.request(AudioRoomManagerWrapper.getInstance().getCurrentRoomId(), Integer.toString(WheatViewController.getInstance().getClickWheatPosition() + 1));
            } else if (WheatViewController.getInstance().isOwner()) {
                showHostConnectionWheatDialog();
            } else {
                showApplyDialog();
            }
        }
    }

    /**
     * An existing dialog is reused, so a second call only updates the tip text. The dismiss
     * listener is set again on each call and clears the field once the dialog closes.
     */
    public void showLoadingDialog(String tipString) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CircleProgressDialog(mLiveContext.getPageActivity());
        }
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLoadingDialog = null;
            }
        });
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setTipString(tipString);
    }
}
